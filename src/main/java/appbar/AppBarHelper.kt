package appbar

import com.google.android.material.appbar.AppBarLayout

/** Helpers for a collapsing app bar. */
object AppBarHelper {
    /** Opens [appBar] fully again (back to top), animated when [animate]. */
    @JvmStatic
    fun expand(appBar: AppBarLayout, animate: Boolean) = appBar.setExpanded(true, animate)
}
