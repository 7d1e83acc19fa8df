/*
 * Reads and writes booleans, ints and strings by key in a context's default shared preferences.
 * Each fragment overload takes the fragment's context and forwards to the matching context
 * overload, so both paths reach the same store.
 */
package util

import android.content.Context
import androidx.fragment.app.Fragment
import com.seldara.yedw.utils.defaultSharedPreferences

/** Plain values by key in the app's one preference store. */
object ReaderPrefs {
    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        context.defaultSharedPreferences.getBoolean(key, default)

    fun getInt(context: Context, key: String, default: Int = 0): Int =
        context.defaultSharedPreferences.getInt(key, default)

    /**
     * No default is passed, so null means the key is unset.
     */
    fun getString(context: Context, key: String): String? =
        context.defaultSharedPreferences.getString(key, null)

    /**
     * apply() updates the in-memory values at once, so a read right after sees the new value, but
     * the disk write finishes later.
     */
    fun putBoolean(context: Context, key: String, value: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean(key, value).apply()

    fun putInt(context: Context, key: String, value: Int) =
        context.defaultSharedPreferences.edit().putInt(key, value).apply()

    /**
     * Putting null removes the key, so a later getString returns null again.
     */
    fun putString(context: Context, key: String, value: String?) =
        context.defaultSharedPreferences.edit().putString(key, value).apply()

    // the same, called with a fragment (the reader's setting dialogs pass themselves)
    fun getBoolean(fragment: Fragment, key: String, default: Boolean = false) = getBoolean(fragment.requireContext(), key, default)
    /**
     * requireContext throws IllegalStateException while the fragment is detached, so these
     * overloads work only while it is attached.
     */
    fun getInt(fragment: Fragment, key: String, default: Int = 0) = getInt(fragment.requireContext(), key, default)
    fun getString(fragment: Fragment, key: String) = getString(fragment.requireContext(), key)
    fun putBoolean(fragment: Fragment, key: String, value: Boolean) = putBoolean(fragment.requireContext(), key, value)
    fun putInt(fragment: Fragment, key: String, value: Int) = putInt(fragment.requireContext(), key, value)
    fun putString(fragment: Fragment, key: String, value: String?) = putString(fragment.requireContext(), key, value)
}
