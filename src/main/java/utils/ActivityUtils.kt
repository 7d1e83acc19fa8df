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

    // main screen: launch count, drainage and SMS switches (keys: the remote config's fields), shelf

    /** Launches of the main screen so far. */
    fun getLaunchCount(context: Context): Long = context.defaultSharedPreferences.getLong("launchCount", 0L)

    fun setLaunchCount(context: Context, count: Long) =
        context.defaultSharedPreferences.edit().putLong("launchCount", count).apply()

    fun isDrainageOpen(context: Context): Boolean =
        context.defaultSharedPreferences.getBoolean("isDrainageOpen", false)

    /** Drainage shows on every Nth launch: N, from the config's drainageTimes. */
    fun getDrainageInterval(context: Context): Long =
        context.defaultSharedPreferences.getInt("drainageTimes", 1).toLong()

    /** Versions below this one are shown the drainage notice. */
    fun getDrainageVersion(context: Context): Int =
        context.defaultSharedPreferences.getInt("drainageVersion", 0)

    fun isSmsVerifyOpen(context: Context): Boolean =
        context.defaultSharedPreferences.getBoolean("isSmsOpen", false)

    /** The config's sms1: the devices that passed the SMS verification. */
    fun getSmsConfig(context: Context): String? = context.defaultSharedPreferences.getString("sms1", null)

    fun getDeviceId(context: Context): String? = context.defaultSharedPreferences.getString("deviceId", null)

    /** Total reading time, ms (the reader adds each visit). */
    fun getTotalReadTime(context: Context): Long =
        context.defaultSharedPreferences.getLong("totalReadTime", 0L)

    /** The shelf's books being downloaded, kept so the shelf picks the downloads up again. */
    fun saveSelectedNames(context: Context, urls: Set<String>) =
        context.defaultSharedPreferences.edit().putStringSet("downloadUrl", HashSet(urls)).apply()
}
