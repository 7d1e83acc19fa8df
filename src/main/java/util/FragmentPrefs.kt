package util

import androidx.fragment.app.Fragment

// The one preference store, read and written from a fragment.
fun Fragment.getPrefBoolean(key: String, default: Boolean = false): Boolean =
    ReaderPrefs.getBoolean(requireContext(), key, default)

fun Fragment.getPrefInt(key: String, default: Int = 0): Int = ReaderPrefs.getInt(requireContext(), key, default)

fun Fragment.putPrefBoolean(key: String, value: Boolean) = ReaderPrefs.putBoolean(requireContext(), key, value)
