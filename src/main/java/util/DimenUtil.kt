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
    fun statusBarHeight(context: Context?): Int {
        val res = context?.resources ?: Resources.getSystem()
        val id = res.getIdentifier("status_bar_height", "dimen", "android")
        return if (id > 0) res.getDimensionPixelSize(id) else 0
    }

    /** [dp] in pixels of [activity]'s screen, unrounded (corner radii). */
    @JvmStatic
    fun dpToPx(dp: Int, activity: android.app.Activity): Float = dp * activity.resources.displayMetrics.density

    @JvmStatic
    fun dpToPx(context: Context?, dp: Int): Int = dpToPx(context, dp.toDouble())

    /** [dp] in whole pixels of [activity]'s screen, as [dpToPx] with a context gives them (the read menu's bar padding and popup offset). */
    @JvmStatic
    fun dp(dp: Int, activity: android.app.Activity?): Int = dpToPx(activity, dp.toDouble())

    @JvmStatic
    fun screenWidth(activity: android.app.Activity?): Int =
        (activity?.resources ?: Resources.getSystem()).displayMetrics.widthPixels

    @JvmStatic
    fun getScreenHeight(activity: android.app.Activity): Int = activity.resources.displayMetrics.heightPixels
}
