package com.seldara.yedw.help

import config.AppConfig
import com.jeremyliao.liveeventbus.LiveEventBus
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.DisplayMetrics
import com.seldara.yedw.utils.defaultSharedPreferences
import java.io.File

object ThemeConfig {
    /**
     * The screens' background picture: the image file stored under "backgroundImage", decoded at
     * the largest power-of-two reduction that still covers [size]; null when none is set.
     */
    fun getBgImage(context: Context, size: DisplayMetrics): Bitmap? {
        val path = context.defaultSharedPreferences.getString("backgroundImage", null)
        if (path.isNullOrBlank() || !File(path).isFile) return null
        val bounds = BitmapFactory.Options().apply { inJustDecodeBounds = true }
        BitmapFactory.decodeFile(path, bounds)
        var sample = 1
        while (bounds.outWidth / (sample * 2) >= size.widthPixels &&
            bounds.outHeight / (sample * 2) >= size.heightPixels
        ) sample *= 2
        return BitmapFactory.decodeFile(path, BitmapFactory.Options().apply { inSampleSize = sample })
    }

    // tells open screens (Main) the night theme changed; each shows its mask on resume
    fun applyTheme(context: Context) {
        LiveEventBus.get<Boolean>("SET_NIGHT").post(AppConfig.isNightTheme)
    }
}
