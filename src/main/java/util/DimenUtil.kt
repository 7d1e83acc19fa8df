package util

import android.content.Context
import android.content.res.Resources

object DimenUtil {
    @JvmStatic
    fun dpToPx(context: Context?, dp: Double): Int {
        val density = (context?.resources ?: Resources.getSystem()).displayMetrics.density
        return (dp * density + 0.5).toInt()
    }

    @JvmStatic
    fun dp2px(context: Context?, dp: Double): Int = dpToPx(context, dp)

    @JvmStatic
    fun statusBarHeight(context: Context): Int {
        val id = context.resources.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) context.resources.getDimensionPixelSize(id) else 0
    }

    // ---- search screens ----
    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dpToPx(context, dp.toDouble())
}
