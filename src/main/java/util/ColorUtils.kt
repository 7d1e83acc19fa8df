package util

import android.graphics.Color

object ColorUtils {
    fun isColorLight(color: Int): Boolean =
        androidx.core.graphics.ColorUtils.calculateLuminance(color) >= 0.5

    /** The same hue, 10 % darker. */
    fun darkenColor(color: Int): Int {
        val hsv = FloatArray(3)
        Color.colorToHSV(color, hsv)
        hsv[2] *= 0.9f
        return Color.HSVToColor(Color.alpha(color), hsv)
    }

    /** For controls on a bar of [color]: a contrasting accent. */
    fun accentOf(color: Int): Int = if (isColorLight(color)) Color.BLACK else Color.WHITE
}
