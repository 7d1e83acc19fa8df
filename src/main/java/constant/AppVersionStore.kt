package constant

import com.seldara.yedw.App

object AppVersionStore {
    /** Views of an options-menu popup: their popup frame gets the screen's background colour. */
    val themedViewNames = listOf(
        "com.android.internal.view.menu.ListMenuItemView",
        "androidx.appcompat.view.menu.ListMenuItemView"
    )

    /** The shadow size a reset of the settings restores. */
    fun defaultShadow(): Int = 4

    /** The installed app, asked for its version (getAppInfo().getVersionCode()). */
    fun getAppInfo(): App = App.instance()
}
