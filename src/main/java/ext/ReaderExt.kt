/*
 * Extensions and top-level helpers over the default SharedPreferences: flags, ad counters and
 * timestamps, and stored reading times, plus toast, dialog and system-bar helpers. Each write uses
 * apply, so later reads in the process see it at once while the disk write happens in the
 * background. For each ad type, the count grows through add and returns to 0 through reset, and
 * the gap is measured from the time stored by save.
 */
package ext

import android.app.Activity
import android.content.Context
import android.provider.Settings
import android.view.Gravity
import android.widget.Toast
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.seldara.yedw.utils.defaultSharedPreferences
import utils.ActivityUtils
import utils.DialogUtils
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

// The reader's preferences (one store, the remote config's keys) and small helpers.

fun Context.longToastOnUi(message: CharSequence?) =
    Toast.makeText(this, message, Toast.LENGTH_LONG).show()

fun FragmentActivity.showDialogFragment(dialog: DialogFragment) = DialogUtils.show(this, dialog)

/**
 * Gives the lowercase hex of the unsigned bits. For example, 255 gives ff and -1 gives ffffffff.
 */
val Int.hexString: String get() = Integer.toHexString(this)

val Activity.navigationBarHeight: Int
    get() {
        // Looks up the framework's navigation_bar_height dimen by name and returns 0 when the
        // resource is absent. The value is the configured size, whether or not the bar is showing.
        val id = resources.getIdentifier("navigation_bar_height", "dimen", "android")
        return if (id > 0) resources.getDimensionPixelSize(id) else 0
    }

/**
 * A fixed value; the bar's real placement is not queried.
 */
val Activity.navigationBarGravity: Int get() = Gravity.BOTTOM

/** The system's screen-off timeout, ms. */
val Context.sysScreenOffTime: Int
    get() = Settings.System.getInt(contentResolver, Settings.System.SCREEN_OFF_TIMEOUT, 0)

private fun prefs(c: Context) = c.defaultSharedPreferences

fun isAdOpen(c: Context): Boolean = prefs(c).getBoolean("isOpen", false)
fun isPageAdOpen(c: Context): Boolean = prefs(c).getBoolean("isBookPageOpen", false)
fun isSmsVerifyOpen(c: Context): Boolean = ActivityUtils.isSmsVerifyOpen(c)
fun getSmsToken(c: Context): String? = ActivityUtils.getSmsConfig(c)

/** True once a day: the first call on a new date stores that date. */
fun isNewDay(c: Context): Boolean {
    // Dates are compared as yyyy-MM-dd text in the device's current time zone, so changing the
    // zone can move the day boundary.
    val today = SimpleDateFormat("yyyy-MM-dd", Locale.US).format(Date())
    if (prefs(c).getString("readDay", null) == today) return false
    prefs(c).edit().putString("readDay", today).apply()
    return true
}

// Ad pacing: the config's show counts = minutes read today, today times = max shows, show gap =
// minutes between shows.
fun getInterReadMinutes(c: Context): Int = prefs(c).getInt("intershowcounts", 0)
fun getInterMaxCount(c: Context): Int = prefs(c).getInt("intertodayTimes", 0)
fun getInterIntervalMinutes(c: Context): Int = prefs(c).getInt("intershowgap", 0)
fun getInterShowCount(c: Context): Int = prefs(c).getInt("interShown", 0)
/**
 * Reads the current count and writes it back plus one; for example, 2 becomes 3.
 */
fun addInterShowCount(c: Context) = prefs(c).edit().putInt("interShown", getInterShowCount(c) + 1).apply()
fun resetInterShowCount(c: Context) = prefs(c).edit().putInt("interShown", 0).apply()
fun saveInterShowTime(c: Context) = prefs(c).edit().putLong("interShowTime", System.currentTimeMillis()).apply()
fun getInterLastInterval(c: Context): Long = lastInterval(c, "interShowTime")
fun getRewardReadMinutes(c: Context): Int = prefs(c).getInt("rewardshowcounts", 0)
fun getRewardMaxCount(c: Context): Int = prefs(c).getInt("rewardtodayTimes", 0)
fun getRewardIntervalMinutes(c: Context): Int = prefs(c).getInt("rewardshowgap", 0)
fun getRewardShowCount(c: Context): Int = prefs(c).getInt("rewardShown", 0)
fun addRewardShowCount(c: Context) = prefs(c).edit().putInt("rewardShown", getRewardShowCount(c) + 1).apply()
fun resetRewardShowCount(c: Context) = prefs(c).edit().putInt("rewardShown", 0).apply()
fun saveRewardShowTime(c: Context) = prefs(c).edit().putLong("rewardShowTime", System.currentTimeMillis()).apply()
fun getRewardLastInterval(c: Context): Long = lastInterval(c, "rewardShowTime")

/** ms since the stored show time; 0 when none was stored. */
private fun lastInterval(c: Context, key: String): Long {
    val time = prefs(c).getLong(key, 0L)
    return if (time == 0L) 0L else System.currentTimeMillis() - time
}

/**
 * These are three separate stored times. isNewDay only reports a new day and does not clear
 * todayReadTime.
 */
fun getTimerReadTime(c: Context): Long = prefs(c).getLong("timerReadTime", 0L)
fun setTimerReadTime(c: Context, time: Long) = prefs(c).edit().putLong("timerReadTime", time).apply()
fun getTodayReadTime(c: Context): Long = prefs(c).getLong("todayReadTime", 0L)
fun setTodayReadTime(c: Context, time: Long) = prefs(c).edit().putLong("todayReadTime", time).apply()
/**
 * The total is read through ActivityUtils, while setTotalReadTime writes the totalReadTime key
 * here directly.
 */
fun getTotalReadTime(c: Context): Long = ActivityUtils.getTotalReadTime(c)
fun setTotalReadTime(c: Context, time: Long) = prefs(c).edit().putLong("totalReadTime", time).apply()
