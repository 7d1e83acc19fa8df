package utils

import android.app.Activity
import android.graphics.Color
import android.os.Build
import android.util.DisplayMetrics
import android.view.View
import android.view.WindowManager
import ext.navigationBarGravity
import ext.navigationBarHeight
import util.ColorUtils

/** Status and navigation bars of an activity's window. */
@Suppress("DEPRECATION")
object BarUtils {
    /** The display's full size in pixels. */
    fun windowSize(activity: Activity): DisplayMetrics =
        DisplayMetrics().also { activity.windowManager.defaultDisplay.getRealMetrics(it) }

    /** Lays the content out under the status bar, which keeps drawing its own background. */
    fun fullScreen(activity: Activity) {
        val window = activity.window
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
    }

    /**
     * Status bar in [color], or see-through over full-screen content when [transparent]; its icons
     * turn dark on a light colour.
     */
    fun setStatusBarColorAuto(activity: Activity, color: Int, transparent: Boolean, fullScreen: Boolean) {
        activity.window.statusBarColor = if (fullScreen && transparent) Color.TRANSPARENT else color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, ColorUtils.isColorLight(color))
        }
    }

    fun setNavigationBarColorAuto(activity: Activity, color: Int) {
        activity.window.navigationBarColor = color
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            setFlag(activity, View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR, ColorUtils.isColorLight(color))
        }
    }

    private fun setFlag(activity: Activity, flag: Int, on: Boolean) {
        val decor = activity.window.decorView
        decor.systemUiVisibility =
            if (on) decor.systemUiVisibility or flag else decor.systemUiVisibility and flag.inv()
    }

    fun navigationBarHeight(activity: Activity): Int = activity.navigationBarHeight

    fun gravity(activity: Activity): Int = activity.navigationBarGravity
}
