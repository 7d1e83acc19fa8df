/*
 * Collects a default and a pressed colour through chained setters and turns them into one
 * two-entry ColorStateList.
 */
package theme

import android.content.res.ColorStateList

/** Builds state lists: `Selector.colorBuild().setDefaultColor(c).setPressedColor(p).create()`. */
object Selector {
    fun colorBuild() = ColorSelector()

    class ColorSelector {
        private var defaultColor = 0
        private var pressedColor = 0

        fun setDefaultColor(color: Int) = apply { defaultColor = color }

        fun setPressedColor(color: Int) = apply { pressedColor = color }

        // The pressed entry must come first, because the empty state set matches any state and the
        // first matching entry wins.
        fun create() = ColorStateList(
            arrayOf(intArrayOf(android.R.attr.state_pressed), intArrayOf()),
            intArrayOf(pressedColor, defaultColor)
        )
    }
}
