package config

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

    // the values the settings screen writes; the keys of its switches
    // (immNavigationBar, transparentStatusBar, showDiscovery) are read above and here
    var bookFolder: String?
        get() = prefs.getString("bookFolder", null)
        set(value) = prefs.edit().putString("bookFolder", value).apply()

    var backupPath: String?
        get() = prefs.getString("backupPath", null)
        set(value) = prefs.edit().putString("backupPath", value).apply()

    /** Chapters downloaded ahead while reading. */
    var prepareDownNum: Int
        get() = prefs.getInt("prepareDownNum", 10)
        set(value) = prefs.edit().putInt("prepareDownNum", value).apply()

    var shadow: Int
        get() = prefs.getInt("shadow", constant.AppVersionStore.defaultShadow())
        set(value) = prefs.edit().putInt("shadow", value).apply()

    /** Threads of the book-source searches and updates. */
    var threadNum: Int
        get() = prefs.getInt("threadNum", 40)
        set(value) = prefs.edit().putInt("threadNum", value).apply()

    /** Refresh the shelf's books at start. */
    var isAutoRefresh: Boolean
        get() = prefs.getBoolean("autoRefresh", true)
        set(value) = prefs.edit().putBoolean("autoRefresh", value).apply()

    /** Open the reader at start. */
    var isAutoOpenRead: Boolean
        get() = prefs.getBoolean("defaultToRead", false)
        set(value) = prefs.edit().putBoolean("defaultToRead", value).apply()

    val isShowDiscovery: Boolean get() = prefs.getBoolean("showDiscovery", true)

    /** Chinese conversion of book text: 1 to simplified, 2 to traditional, else none. */
    val chineseConvertMode: Int get() = prefs.getInt("chineseConvertMode", 0)

    /** Style of the featured tab: 1 = the female-only featured page. */
    fun channelMode(): Int = prefs.getInt("channelMode", 0)

    // whether the shelf's rows mark books that have new chapters (no writer yet: on)
    fun bookshelfUpdate(): Boolean = prefs.getBoolean("bookshelfUpdate", true)

    // the reader's dialogs: dimmed in night theme; the brightness the light dialog sets
    val showMaskLight: Boolean get() = isNightTheme

    var readBrightness: Int
        get() = prefs.getInt("readBrightness", 100)
        set(value) = prefs.edit().putInt("readBrightness", value).apply()

    // 1: the rule screen's first page lists forbidden rules (no writer yet: 0)
    val replaceRuleMode: Int get() = prefs.getInt("replaceRuleMode", 0)

    /** The reader's screen orientation, the settings row index: "1" portrait, "2" landscape, "3" sensor, else as the system. */
    fun screenOrientation(): String? = prefs.getString("screenOrientation", null)

    fun setScreenOrientation(index: String) = prefs.edit().putString("screenOrientation", index).apply()

    /** Shade of the page background: "0" lighter, "1" as the style, "2" darker, "3" darkest. */
    var readBgMode: String
        get() = prefs.getString("readBgMode", "1")!!
        set(value) = prefs.edit().putString("readBgMode", value).apply()
}
