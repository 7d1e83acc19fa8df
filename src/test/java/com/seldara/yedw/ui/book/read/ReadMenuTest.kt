/*
 * Checks the reader's menus under Robolectric. A tap in the middle of the page opens the menu, and
 * each button or popup item must start the expected activity, show the expected dialog, ask for
 * the read-aloud service or change the window. The ReaderBookOnShelf rule prepares the stored book
 * for each test, and reading() opens the reader on it. Started activities are taken from the
 * shadow's queue one at a time, so each check must follow the click that started its activity.
 */
package com.seldara.yedw.ui.book.read

import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.SeekBar
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ui.book.bookmark.AllBookmarkActivity
import com.seldara.yedw.ui.book.bookmark.BookmarkDialog
import com.seldara.yedw.ui.book.info.BookInfoActivity
import com.seldara.yedw.ui.book.read.config.ReadLightDialog
import com.seldara.yedw.ui.book.read.config.ReadSettingDialog
import com.seldara.yedw.ui.book.read.config.ReadProgressDialog
import com.seldara.yedw.ui.book.searchContent.SearchContentActivity
import com.seldara.yedw.ui.book.toc.TocActivity
import com.seldara.yedw.ui.idleUntil
import config.AppConfig
import model.ReadBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowAlertDialog

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadMenuTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    private val url = readerBookUrl

    @get:Rule
    val bookOnShelf = ReaderBookOnShelf()

    private fun menu(r: ReadBookActivity) = r.findViewById<ReadMenu>(R.id.read_menu)

    /** Opens the menu by a tap in the page's middle. */
    private fun showMenu(r: ReadBookActivity) {
        tap(r, 0.5f, 0.5f)
        idleUntil("menu shown") { menu(r).visibility == View.VISIBLE }
    }

    /** Clicks menu button [id], waiting for the menu to hide when the button hides it. */
    private fun click(r: ReadBookActivity, id: Int, hides: Boolean = true) {
        menu(r).findViewById<View>(id).performClick()
        // Buttons that open a popup, switch the theme in place or close the reader leave the menu
        // up, so their callers pass hides = false to skip this wait.
        if (hides) idleUntil("menu hidden") { menu(r).visibility == View.GONE }
    }

    /**
     * nextStartedActivity takes the next intent off the shadow's queue, so each call uses up one
     * started activity. It gives null when nothing was started.
     */
    private fun started(r: ReadBookActivity) = shadowOf(r).nextStartedActivity?.component?.className

    @Test
    fun aMiddleTapShowsTheMenuAndEachButtonDoesItsJob() {
        val r = reading()
        showMenu(r)
        click(r, R.id.btn_search)
        assertEquals(SearchContentActivity::class.java.name, started(r))
        showMenu(r)
        click(r, R.id.btn_catalogue)
        assertEquals(TocActivity::class.java.name, started(r))

        showMenu(r)
        // The last child of the content frame is the mask that the night switch must make visible.
        val mask = r.findViewById<ViewGroup>(android.R.id.content).let { it.getChildAt(it.childCount - 1) }
        val night = AppConfig.isNightTheme
        click(r, R.id.btn_night_mode, hides = false)
        assertEquals(!night, AppConfig.isNightTheme)
        assertEquals(View.VISIBLE, mask.visibility)
        val icon = menu(r).findViewById<ImageView>(R.id.iv_night_mode).drawable
        // The icon is identified by the resource id its drawable was created from.
        assertEquals(R.drawable.ic_daytime_read, shadowOf(icon).createdFromResId)

        click(r, R.id.btn_open_settings)
        // The dialogs are looked up by their class's simple name used as the fragment tag, so
        // showing them under any other tag would break these lookups.
        assertTrue(r.supportFragmentManager.findFragmentByTag(ReadLightDialog::class.simpleName)!!.isAdded)
        showMenu(r)
        click(r, R.id.btn_settings)
        assertTrue(r.supportFragmentManager.findFragmentByTag(ReadSettingDialog::class.simpleName)!!.isAdded)

        showMenu(r)
        menu(r).findViewById<View>(R.id.btn_listen).performClick() // the reader starts its read-aloud service
        idleUntil("read-aloud asked for") { shadowOf(r.application).peekNextStartedService()?.action == "play" }

        showMenu(r)
        click(r, R.id.btn_back, hides = false)
        // On this shelved book, back finishes the reader directly, with no add-to-shelf dialog in
        // the way.
        assertTrue(r.isFinishing)
    }

    @Test
    fun moreOpensThePopupWhoseItemsDoTheirJobs() {
        val r = reading()
        // Each item reopens the menu, opens the more popup, clicks the item and checks that the
        // popup closed.
        fun more(item: Int) {
            showMenu(r)
            click(r, R.id.btn_more, hides = false)
            val popup = shadowOf(app).latestPopupWindow
            assertTrue(popup.isShowing)
            popup.contentView.findViewById<View>(item).performClick()
            assertFalse(popup.isShowing)
            idleUntil("item done") { true }
        }
        more(R.id.menu_book_info)
        assertEquals(BookInfoActivity::class.java.name, started(r))
        more(R.id.menu_bookmarks)
        idleUntil("bookmarks") { started(r) == AllBookmarkActivity::class.java.name }
        more(R.id.menu_change_source)
        idleUntil("change source") { started(r) == "com.seldara.yedw.ui.book.changesource.ChangeSourceActivity" }
        more(R.id.menu_catalogue)
        idleUntil("catalogue") { started(r) == TocActivity::class.java.name }
        more(R.id.menu_add_bookmark)
        idleUntil("bookmark dialog") { r.supportFragmentManager.fragments.any { it is BookmarkDialog } }
        (r.supportFragmentManager.fragments.first { it is BookmarkDialog } as BookmarkDialog).dismiss()
        more(R.id.menu_download)
        // The cache dialog is recognised by its title. Confirming it must cache the chapters after
        // the current one.
        idleUntil("cache dialog") { ShadowAlertDialog.getLatestAlertDialog()?.let { shadowOf(it).title == "缓存章节" } == true }
        ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick()
        val cache = java.io.File(r.filesDir, "book_cache/${url.hashCode()}") // the next chapters to the end
        // Every chapter from index 1 to the last must have a file named by its index in the cache
        // folder. With totalChapterNum 3, that means 1.txt and 2.txt.
        idleUntil("chapters cached") { (1 until ReadBook.book!!.totalChapterNum).all { java.io.File(cache, "$it.txt").exists() } }
        val before = ReadBook.curTextChapter
        more(R.id.menu_refresh)
        // Refresh is proved by identity: the current chapter object must be a new one, not merely
        // non-null.
        idleUntil("chapter reloaded") { ReadBook.curTextChapter.let { it != null && it !== before } }
    }

    @Test
    fun lightFollowsTheBarOrTheSystemAndProgressJumpsToAChapter() {
        val r = reading()
        r.showLightDialog()
        idleUntil("light dialog") { r.supportFragmentManager.findFragmentByTag(ReadLightDialog::class.simpleName)?.view != null }
        val light = r.supportFragmentManager.findFragmentByTag(ReadLightDialog::class.simpleName) as ReadLightDialog
        // Following the system is switched off first, so the bar's value is applied to the window.
        if (light.isBrightnessAuto()) light.binding.llFollowSystem.performClick()
        light.binding.seekBrightness.progress = 200
        // The window brightness is the bar value over 255, so 200 gives about 0.784.
        assertEquals(200 / 255f, r.window.attributes.screenBrightness, 0.001f)
        light.binding.llFollowSystem.performClick()
        // Following the system again hands brightness back with BRIGHTNESS_OVERRIDE_NONE.
        assertEquals(WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_NONE, r.window.attributes.screenBrightness)
        light.dismiss()

        r.showReadProgress()
        idleUntil("progress dialog") { r.supportFragmentManager.findFragmentByTag(ReadProgressDialog::class.simpleName)?.view != null }
        val progress = r.supportFragmentManager.findFragmentByTag(ReadProgressDialog::class.simpleName) as ReadProgressDialog
        val bar: SeekBar = progress.binding.seekReadPage
        bar.progress = 2
        // The jump is triggered through the stop-tracking callback, as a release of the thumb
        // would trigger it. Progress 2 means chapter index 2, the third chapter.
        progress.binding.seekReadPage.onSeekChangeListener.onStopTrackingTouch(progress.binding.seekReadPage)
        idleUntil("third chapter shown") { ReadBook.durChapterIndex == 2 && shown(r).title.startsWith("第三回") }
    }
}
