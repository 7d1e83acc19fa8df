package k7

import com.seldara.yedw.App
import com.seldara.yedw.utils.defaultSharedPreferences

/** App-wide switches, read from the one preference store under the keys the settings screen writes. */
object AppConfig {
    private val prefs get() = App.instance().defaultSharedPreferences

    var isNightTheme: Boolean
        get() = prefs.getBoolean("isNightTheme", false)
        set(value) = prefs.edit().putBoolean("isNightTheme", value).apply()

    val isTransparentStatusBar: Boolean get() = prefs.getBoolean("transparentStatusBar", true)

    val immNavigationBar: Boolean get() = prefs.getBoolean("immNavigationBar", true)

    val isImmNavigation: Boolean get() = immNavigationBar

    // main screen: shelf refresh, update-check threads, reader reopen, featured style

    /** Refresh the shelf's books when the main screen opens (settings switch; reset writes true). */
    var isRefresh: Boolean
        get() = prefs.getBoolean("isRefresh", true)
        set(value) = prefs.edit().putBoolean("isRefresh", value).apply()

    fun isAutoRefreshBook(): Boolean = isRefresh

    /** How many books the shelf update checks at once (settings 1..80; reset writes 40). */
    var threadNum: Int
        get() = prefs.getInt("threadNum", 40)
        set(value) = prefs.edit().putInt("threadNum", value).apply()

    /** The reader was open when the app last went away: it opens again on start. */
    val isReadBookOpen: Boolean get() = prefs.getBoolean("isReadBookOpen", false)

    fun isAutoOpenRead(): Boolean = isReadBookOpen

    /** Style of the featured tab: 1 = the female-only featured page. */
    fun getJingXuanStyle(): Int = prefs.getInt("channelMode", 0)
}
