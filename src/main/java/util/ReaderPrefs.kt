package util

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

/** Plain values by key in the app's one preference store. */
object ReaderPrefs {
    fun getBoolean(context: Context, key: String, default: Boolean = false): Boolean =
        context.defaultSharedPreferences.getBoolean(key, default)

    fun getInt(context: Context, key: String, default: Int = 0): Int =
        context.defaultSharedPreferences.getInt(key, default)

    fun getString(context: Context, key: String): String? =
        context.defaultSharedPreferences.getString(key, null)

    fun putBoolean(context: Context, key: String, value: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean(key, value).apply()

    fun putInt(context: Context, key: String, value: Int) =
        context.defaultSharedPreferences.edit().putInt(key, value).apply()

    fun putString(context: Context, key: String, value: String?) =
        context.defaultSharedPreferences.edit().putString(key, value).apply()

    // [readmenu]
    fun getPrefBoolean(context: Context, key: String, default: Boolean = false): Boolean = getBoolean(context, key, default)

    fun putPrefBoolean(context: Context, key: String, value: Boolean) = putBoolean(context, key, value)
}
