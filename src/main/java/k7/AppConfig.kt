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

    // [welcome] WelcomeActivityNew
    /** The reader was open when the app was left: the next cold start opens it again above the main screen. */
    var isReadBookOpen: Boolean
        get() = prefs.getBoolean("readBookOpen", false)
        set(value) = prefs.edit().putBoolean("readBookOpen", value).apply()

    fun isAutoOpenRead(): Boolean = isReadBookOpen

    /** Chinese conversion of book text: 1 to simplified, 2 to traditional, else none. */
    val chineseConvertMode: Int get() = prefs.getInt("chineseConvertMode", 0)
}
