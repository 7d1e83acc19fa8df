package utils

import android.content.Context
import com.seldara.yedw.utils.defaultSharedPreferences

/** Stored app values, one key each, in the app's one preference store. */
object ActivityUtils {
    /** Time used since the last update prompt, in ms (added on each pause). */
    fun getUseTime(context: Context): Long = context.defaultSharedPreferences.getLong("useTime", 0L)

    fun putUseTime(context: Context, time: Long) =
        context.defaultSharedPreferences.edit().putLong("useTime", time).apply()

    /** Use time an update prompt waits for, from the update server. */
    fun getForceDiff(context: Context): Long = context.defaultSharedPreferences.getLong("forceDiff", 0L)

    fun putForceDiff(context: Context, diff: Long) =
        context.defaultSharedPreferences.edit().putLong("forceDiff", diff).apply()

    fun isUpdateIgnored(context: Context): Boolean =
        context.defaultSharedPreferences.getBoolean("updateIgnored", false)

    fun putUpdateIgnored(context: Context, ignored: Boolean) =
        context.defaultSharedPreferences.edit().putBoolean("updateIgnored", ignored).apply()

    /** The page the SMS screen opens, from the remote config; null until one came. */
    fun getUrl(context: Context): String? = context.defaultSharedPreferences.getString("url", null)

    fun setUrl(context: Context, url: String?) =
        context.defaultSharedPreferences.edit().putString("url", url).apply()

    // ---- search screens ----
    /** The reader's chosen side, male or female (the featured page's toggle); male until chosen. */
    fun isMale(context: Context): Boolean = context.defaultSharedPreferences.getBoolean("isMale", true)
}
