package util

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

/** Raw reads and writes of the app's one preference store, by key. */
object ReaderPrefs {
    fun getBoolean(context: Context, key: String, def: Boolean = false): Boolean =
        context.defaultSharedPreferences.getBoolean(key, def)

    fun putBoolean(context: Context, key: String, value: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean(key, value).apply()

    fun getInt(context: Context, key: String, def: Int = 0): Int =
        context.defaultSharedPreferences.getInt(key, def)

    fun putInt(context: Context, key: String, value: Int) =
        context.defaultSharedPreferences.edit().putInt(key, value).apply()

    // ---- search screens ----
    fun getString(context: Context, key: String): String? = context.defaultSharedPreferences.getString(key, null)

    fun putString(context: Context, key: String, value: String?) =
        context.defaultSharedPreferences.edit().putString(key, value).apply()
}
