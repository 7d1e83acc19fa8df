/*
 * Context extensions that forward to ReaderPrefs, so any holder of a Context reads and writes the
 * same preference store.
 */
package util

import android.content.Context

/** The same store as [ReaderPrefs], called on a Context. */
fun Context.getPrefBoolean(key: String, default: Boolean = false): Boolean = ReaderPrefs.getBoolean(this, key, default)

fun Context.putPrefBoolean(key: String, value: Boolean) = ReaderPrefs.putBoolean(this, key, value)

/**
 * Null when the key was never stored.
 */
fun Context.getPrefString(key: String): String? = ReaderPrefs.getString(this, key)

fun Context.putPrefString(key: String, value: String?) = ReaderPrefs.putString(this, key, value)
