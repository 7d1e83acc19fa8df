package com.seldara.yedw.help

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import com.seldara.yedw.App
import com.seldara.yedw.utils.defaultSharedPreferences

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
    var paddingLeft = 16
    var paddingRight = 16
    var paddingTop = 6
    var paddingBottom = 6

    val durConfig = Config()

    private var bg: Drawable? = null

    /** The page background, made again from [durConfig] by [upBg]. */
    val bgDrawable: Drawable get() = bg ?: durConfig.curBgDrawable().also { bg = it }

    fun upBg() {
        bg = durConfig.curBgDrawable()
    }

    class Config {
        private val prefs get() = App.instance().defaultSharedPreferences

        fun curTextColor(): Int = prefs.getInt("readTextColor", Color.parseColor("#3E3D3B"))

        fun setCurTextColor(color: Int) = prefs.edit().putInt("readTextColor", color).apply()

        /** [type] 0 = a colour "#rrggbb". */
        fun setCurBg(type: Int, bg: String) =
            prefs.edit().putInt("readBgType", type).putString("readBg", bg).apply()

        fun curBgDrawable(): Drawable =
            ColorDrawable(Color.parseColor(prefs.getString("readBg", null) ?: "#EEE6D8"))
    }

    // [readmenu] every value is stored as it is set, so closing a dialog has nothing left to write
    fun save() {}
}
