package com.seldara.yedw.help

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import androidx.core.graphics.ColorUtils
import com.seldara.yedw.App
import com.seldara.yedw.utils.defaultSharedPreferences
import config.AppConfig

/** The reader's page style, kept in the app's preference store. */
object ReadBookConfig {
    private val prefs get() = App.instance().defaultSharedPreferences

    var textSize: Int
        get() = prefs.getInt("readTextSize", 20)
        set(value) = prefs.edit().putInt("readTextSize", value).apply()

    /** Extra line spacing, tenths of the text size. */
    var lineSpacingExtra: Int
        get() = prefs.getInt("readLineSpacing", 12)
        set(value) = prefs.edit().putInt("readLineSpacing", value).apply()

    /** Space between paragraphs, tenths of the text size. */
    var paragraphSpacing: Int
        get() = prefs.getInt("readParagraphSpacing", 16)
        set(value) = prefs.edit().putInt("readParagraphSpacing", value).apply()

    /** 0 cover, 1 slide, 2 simulation, 3 scroll, 4 none. */
    var pageAnim: Int
        get() = prefs.getInt("readPageAnim", 0)
        set(value) = prefs.edit().putInt("readPageAnim", value).apply()

    var hideNavigationBar: Boolean
        get() = prefs.getBoolean("hideNavigationBar", false)
        set(value) = prefs.edit().putBoolean("hideNavigationBar", value).apply()

    /** Auto page: seconds for one screen. */
    var autoReadSpeed: Int
        get() = prefs.getInt("autoReadSpeed", 10)
        set(value) = prefs.edit().putInt("autoReadSpeed", value).apply()

    /** Page padding, dp. */
    var paddingLeft: Int
        get() = prefs.getInt("readPaddingLeft", 16)
        set(value) = prefs.edit().putInt("readPaddingLeft", value).apply()
    var paddingRight: Int
        get() = prefs.getInt("readPaddingRight", 16)
        set(value) = prefs.edit().putInt("readPaddingRight", value).apply()
    var paddingTop: Int
        get() = prefs.getInt("readPaddingTop", 6)
        set(value) = prefs.edit().putInt("readPaddingTop", value).apply()
    var paddingBottom: Int
        get() = prefs.getInt("readPaddingBottom", 6)
        set(value) = prefs.edit().putInt("readPaddingBottom", value).apply()

    /** The chosen style of [configList]. */
    val durConfig: Config get() = configList[styleSelect.coerceIn(configList.indices)]

    private var bg: Drawable? = null

    /** The page background, made again from [durConfig] by [upBg]. */
    val bgDrawable: Drawable get() = bg ?: durConfig.curBgDrawable().also { bg = it }

    fun upBg() {
        bg = durConfig.curBgDrawable()
    }

    /** One page style ([index] in [configList]): its own text colour and background; the layout values are shared. */
    class Config(private val index: Int, private val defaultBg: String, private val defaultTextColor: String) {
        private val prefs get() = App.instance().defaultSharedPreferences

        fun curTextColor(): Int = prefs.getInt("readTextColor$index", Color.parseColor(defaultTextColor))

        fun setCurTextColor(color: Int) = prefs.edit().putInt("readTextColor$index", color).apply()

        /** [type] 0 = a colour "#rrggbb". */
        fun setCurBg(type: Int, bg: String) =
            prefs.edit().putInt("readBgType$index", type).putString("readBg$index", bg).apply()

        /** The style's background in the shade of [AppConfig.readBgMode]. */
        fun curBgDrawable(): Drawable {
            val color = Color.parseColor(prefs.getString("readBg$index", null) ?: defaultBg)
            return ColorDrawable(when (AppConfig.readBgMode) {
                "0" -> ColorUtils.blendARGB(color, Color.WHITE, 0.3f)
                "2" -> ColorUtils.blendARGB(color, Color.BLACK, 0.2f)
                "3" -> ColorUtils.blendARGB(color, Color.BLACK, 0.4f)
                else -> color
            })
        }

        fun curRealBgDrawable(width: Int, height: Int): Drawable = curBgDrawable().apply { setBounds(0, 0, width, height) }

        fun curPageAnim(): Int = pageAnim
        fun setCurPageAnim(anim: Int) { pageAnim = anim }
        var textSize by ReadBookConfig::textSize
        var lineSpacingExtra by ReadBookConfig::lineSpacingExtra
        var paragraphSpacing by ReadBookConfig::paragraphSpacing
        var paddingLeft by ReadBookConfig::paddingLeft
        var paddingRight by ReadBookConfig::paddingRight
        var paddingTop by ReadBookConfig::paddingTop
        var paddingBottom by ReadBookConfig::paddingBottom
        var letterSpacing = 0f
        var titleTopSpacing = 0
        var titleBottomSpacing = 0
        var paragraphIndent = "\u3000\u3000"
        var headerPaddingLeft = 16
        var headerPaddingRight = 16
        var headerPaddingTop = 0
        var headerPaddingBottom = 0
        var footerPaddingLeft = 16
        var footerPaddingRight = 16
        var footerPaddingTop = 0
        var footerPaddingBottom = 0
        var showHeaderLine = false
        var showFooterLine = false
    }

    val configList = listOf(
        Config(0, "#EEE6D8", "#3E3D3B"), Config(1, "#FFFFFF", "#262626"), Config(2, "#DCECD2", "#2E3B2A"),
        Config(3, "#DDE6F0", "#23303D"), Config(4, "#2B2B2B", "#9A9A9A")
    )

    var styleSelect: Int
        get() = prefs.getInt("readStyleSelect", 0)
        set(value) = prefs.edit().putInt("readStyleSelect", value).apply()

    /** Path of the text's font file; "" = the system font. */
    var textFont: String
        get() = prefs.getString("readTextFont", "")!!
        set(value) = prefs.edit().putString("readTextFont", value).apply()

    /** Every value is stored as it is set, so a closing dialog has nothing left to write. */
    fun save() = Unit
}
