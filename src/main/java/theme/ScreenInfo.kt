package theme

import android.content.Context
import android.graphics.Color
import android.util.TypedValue
import com.lapian.cleanphone.R

/** Colours of the current screen, read from the context's theme. */
object ScreenInfo {
    fun backgroundColor(context: Context): Int =
        themeColor(context, android.R.attr.colorBackground, Color.WHITE)

    fun primaryColor(context: Context): Int = themeColor(context, R.attr.colorPrimary, Color.WHITE)

    fun navigationBarColor(context: Context): Int =
        themeColor(context, android.R.attr.navigationBarColor, Color.BLACK)

    fun accentColor(fragment: androidx.fragment.app.Fragment): Int =
        themeColor(fragment.requireContext(), R.attr.colorAccent, Color.BLUE)

    private fun themeColor(context: Context, attr: Int, fallback: Int): Int {
        val value = TypedValue()
        if (!context.theme.resolveAttribute(attr, value, true)) return fallback
        return if (value.type in TypedValue.TYPE_FIRST_COLOR_INT..TypedValue.TYPE_LAST_COLOR_INT) value.data
        else if (value.resourceId != 0) context.getColor(value.resourceId)
        else fallback
    }

    fun primaryColor(fragment: androidx.fragment.app.Fragment): Int = primaryColor(fragment.requireContext())

    fun getScreenWidth(context: Context): Int = context.resources.displayMetrics.widthPixels

    /** The accent colour, [fallback] when the theme has none. */
    fun accentColor(context: Context, fallback: Int): Int = themeColor(context, R.attr.colorAccent, fallback)

    /** The gap between pages of a pager. */
    fun pageMargin(context: Context): Int = (8 * context.resources.displayMetrics.density).toInt()

    /** A text colour readable on a light or a dark background. */
    fun getTextColor(context: Context, isLight: Boolean): Int =
        context.getColor(if (isLight) android.R.color.primary_text_light else android.R.color.primary_text_dark)
}
