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
}
