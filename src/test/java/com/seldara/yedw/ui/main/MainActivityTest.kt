/*
 * Exercises the main screen at start-up and through its LiveEventBus traffic. Each test first
 * points the app at the shared server and clears the reader setting afterwards; launch() runs the
 * activity with the first_enter extra through to resumed. waitUntil runs the main looper one task
 * at a time with its clock standing while background work goes on, so delayed posts wait until a
 * test calls idleFor. recording() observes a key only for its block. The tests cover tabs, the
 * first-run source import and group removal, back handling, the manage bar, notice and SMS gates,
 * version-change refreshes and a chapter added on the server.
 */
package com.seldara.yedw.ui.main

import android.content.Intent
import android.graphics.Typeface
import android.graphics.drawable.GradientDrawable
import android.os.Looper
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.ui.book.read.clearReaderSetting
import com.seldara.yedw.ui.book.read.readerBookUrl
import com.seldara.yedw.ui.book.read.reading
import com.seldara.yedw.ui.book.read.shown
import com.seldara.yedw.ui.book.read.storeReaderBook
import com.seldara.yedw.ui.config.DrainageActivity
import com.seldara.yedw.ui.idleUntil
import org.robolectric.annotation.GraphicsMode
import java.io.File
import java.nio.file.Files
import com.seldara.yedw.ui.config.SmsActivity
import com.seldara.yedw.utils.defaultSharedPreferences
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.Duration
import util.ReaderPrefs
import utils.ActivityUtils

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * Parsed once per test instance, on first use, from the bundled asset; it gives the expected
     * source list and its order.
     */
    private val bundled by lazy {
        JSON.parseArray(app.assets.open("defaultData/bookSources.json").reader().readText(), BookSource::class.java)
    }

    @Before
    fun pointAtStandInServer() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    }

    @After
    fun clearSetting() {
        // Runs after every test, including one that failed.
        clearReaderSetting()
    }

    private fun launch(): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("first_enter", true)).setup()

    /** Runs the main looper's due tasks one by one (its clock standing) until [done], while IO work goes on. */
    private fun waitUntil(done: () -> Boolean) {
        val looper = shadowOf(Looper.getMainLooper())
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // When idle it sleeps 5 ms instead of spinning so IO threads can post; otherwise it
            // runs one due task, letting a caller see every state in between.
            if (looper.isIdle) Thread.sleep(5) else looper.runOneTask()
        }
    }

    /**
     * Depth first, returning the first TextView (buttons included) whose text equals text exactly,
     * or null.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /** Checks the latest dialog asks [question], then taps its confirm button. */
    private fun confirm(question: String) {
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        // The question doubles as the failure message when the dialog does not show it.
        assertTrue(question, root.withText(question) != null)
        root.withText("确定")!!.performClick()
    }

    private fun <T> recording(key: String, block: (List<T>) -> Unit) {
        val seen = ArrayList<T>()
        val observer = Observer<T> { seen.add(it) }
        LiveEventBus.get<T>(key).observeForever(observer)
        // The observer is removed in finally, so later posts on the key are not recorded even when
        // the block fails.
        try { block(seen) } finally { LiveEventBus.get<T>(key).removeObserver(observer) }
    }

    /**
     * The stored name and count of 1 differ from the server's data, which the version test relies
     * on to see the refresh: the name becomes 三国演义 and the count goes to 3.
     */
    private fun shelfBook() = Book().apply {
        bookUrl = "https://books.example/a/book/sanguo"; origin = "https://books.example/a"; name = "三国"; totalChapterNum = 1
    }

    /**
     * A label's typeface together with its indicator's fill colour tells a selected tab from an
     * unselected one.
     */
    private fun MainActivity.tab(tv: Int, iv: Int) =
        findViewById<TextView>(tv).typeface to (findViewById<ImageView>(iv).drawable as GradientDrawable).color!!.defaultColor

    @Test
    fun tabsSwitchByTapAndSwipeAndTheShelfPicksTheFirstPage() {
        appDb.bookDao.insert(shelfBook())
        app.defaultSharedPreferences.edit().putInt("channelMode", 1).apply() // featured style 1: tab type 11
        val activity = launch().get()
        // Class names are sorted so the check does not depend on the order fragments were added.
        assertEquals(listOf("BooksFragment", "JingXuanFragment", "MyFragment"),
            activity.supportFragmentManager.fragments.map { it.javaClass.simpleName }.filter { it != "SupportRequestManagerFragment" }.sorted()) // less Glide's (covers)
        val pager = activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.tab_vp_main)
        val on = Typeface.DEFAULT_BOLD to app.getColor(R.color.tab_selected)
        val off = Typeface.DEFAULT to app.getColor(R.color.tab_unselected)
        fun tabs() = listOf(activity.tab(R.id.tv_jingxuan, R.id.iv_jingxuan),
            activity.tab(R.id.tv_bookshelf, R.id.iv_bookshelf), activity.tab(R.id.tv_mine, R.id.iv_mine))
        waitUntil { pager.currentItem == 1 } // the shelf has a book
        assertEquals(listOf(off, on, off), tabs())

        pager.beginFakeDrag() // swipe left: the next page
        // Dragging 70% of the page width leftwards passes the page-change point, so ending the
        // drag settles on page 2.
        pager.fakeDragBy(-pager.width * 0.7f)
        pager.endFakeDrag()
        assertEquals(2, pager.currentItem)
        assertEquals(listOf(off, off, on), tabs())

        activity.findViewById<View>(R.id.ll_jingxuan).performClick()
        // A tab tap moves the pager and restyles that tab at once.
        assertEquals(listOf(0, on), listOf(pager.currentItem, tabs()[0]))
        activity.findViewById<View>(R.id.ll_bookshelf).performClick()
        assertEquals(1, pager.currentItem)
        assertEquals(listOf(off, on, off), tabs())
    }

    @Test
    fun firstRunImportsTheBundledSourcesThenDropsAdultGroups() {
        // Only created, not started, so the import panel can be watched from its first state.
        val controller = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("first_enter", true)).create()
        val activity = controller.get()
        val panel = activity.findViewById<View>(R.id.ll_import)
        val shown = arrayListOf(panel.visibility) // each change of the panel, task by task
        // A visibility is recorded only when it differs from the last one, and the wait ends at
        // the third state.
        waitUntil { if (panel.visibility != shown.last()) shown.add(panel.visibility); shown.size == 3 }
        assertEquals(listOf(View.GONE, View.VISIBLE, View.GONE), shown) // hidden by the import, not its 5 s timeout
        // The rest of the lifecycle runs once the import has ended.
        controller.start().postCreate(null).resume().visible()
        // Every bundled source is stored, in the file's order.
        assertEquals(bundled.map { it.bookSourceUrl }, runBlocking { appDb.bookSourceDao.flowAll().first() }.map { it.bookSourceUrl })
        // The per-version import flag is read with true as its default, so only a stored false
        // passes.
        assertFalse(ReaderPrefs.getBoolean(app, "reImportBookSource${app.getVersionCode()}", true))
        assertEquals(0, activity.findViewById<androidx.viewpager.widget.ViewPager>(R.id.tab_vp_main).currentItem) // empty shelf

        // A source added after start-up with this group name; waiting until it is gone shows the
        // removal also applies to sources added later.
        appDb.bookSourceDao.insert(BookSource().apply { bookSourceUrl = "https://x.example"; bookSourceGroup = "\uD83D\uDD1E 成人" })
        waitUntil { appDb.bookSourceDao.getBookSource("https://x.example") == null }
        // The count is back to the bundled size, so no bundled source was dropped.
        assertEquals(bundled.size, runBlocking { appDb.bookSourceDao.flowAll().first() }.size)
    }

    @Test
    fun backLeavesManageModeOrExitsOnASecondPressWithinTwoSeconds() {
        val activity = launch().get()
        fun back() {
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        // A first value of true opens manage mode, so the next back press asks before leaving it.
        LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(true, false))
        recording<Boolean>("CANCEL_MANAGE") { cancels ->
            back()
            confirm("是否退出批量管理？")
            assertEquals(listOf(true), cancels)
        }
        LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(false, false))
        // Out of manage mode the first back only toasts; the second, with the clock standing,
        // moves the task back instead of finishing.
        back()
        assertEquals(app.getString(R.string.double_click_exit), ShadowToast.getTextOfLatestToast())
        assertFalse(shadowOf(activity).isTaskMovedToBack)
        back()
        assertTrue(shadowOf(activity).isTaskMovedToBack)
    }

    @Test
    fun manageBarConfirmsAndPostsItsEvents() {
        val activity = launch().get()
        fun tap(id: Int) = activity.findViewById<View>(id).performClick()
        fun shown(id: Int) = activity.findViewById<View>(id).visibility == View.VISIBLE
        LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(true, false))
        // Manage mode with false as the second value shows the remove row and hides the download
        // row, and the tab bar is hidden.
        assertEquals(listOf(true, false, true, false), listOf(R.id.ll_manage, R.id.ll_tab_bar, R.id.ll_remove, R.id.ll_download).map(::shown))
        // The selection count is still 0, so delete only toasts and no dialog opens.
        tap(R.id.tv_delete)
        assertEquals("请先选择要删除的书籍", ShadowToast.getTextOfLatestToast())

        // A selection count above zero lets delete ask for confirmation.
        LiveEventBus.get<Int>("SELECT_SIZE").post(2)
        recording<Boolean>("MAIN_REMOVE_ALL") { removes ->
            tap(R.id.tv_delete)
            confirm("所选书籍将移除书架，\n请问是否继续？")
            assertEquals(listOf(true), removes)
        }
        LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(true, true))
        LiveEventBus.get<Int>("SELECT_SIZE").post(2) // the shelf set it to 0 on the removal
        // true as the second value swaps the remove row for the download row.
        assertEquals(listOf(false, true), listOf(R.id.ll_remove, R.id.ll_download).map(::shown))
        recording<Boolean>("MAIN_DOWNLOAD_ALL") { downloads ->
            tap(R.id.tv_cache)
            confirm("即将开始缓存，请问是否继续？")
            LiveEventBus.get<Int>("SELECT_SIZE").post(2) // again: the shelf set it to 0
            tap(R.id.tv_stop_cache)
            confirm("即将停止缓存，请问是否继续？")
            // Starting the cache posts true and stopping it posts false, each after its own
            // confirmation.
            assertEquals(listOf(true, false), downloads)
        }
        recording<Boolean>("CANCEL_MANAGE") { cancels ->
            tap(R.id.tv_cancel_manage_bottom)
            assertEquals(listOf(true), cancels)
        }
        LiveEventBus.get<Pair<Boolean, Boolean>>("main_show").post(Pair(false, false))
        // Leaving manage mode brings the tab bar back.
        assertEquals(listOf(false, true), listOf(R.id.ll_manage, R.id.ll_tab_bar).map(::shown))
    }

    @Test
    fun drainageEveryNthLaunchOfAnOlderVersionAndTheSmsGate() {
        // Notice on, every second launch, set for a version one above the installed one.
        app.defaultSharedPreferences.edit().putBoolean("isDrainageOpen", true).putInt("drainageTimes", 2)
            .putInt("drainageVersion", app.getVersionCode() + 1).apply()
        launch()
        assertNull(shadowOf(app).nextStartedActivity) // launch 1
        launch()
        // The second launch reaches the count of 2 and starts the notice screen.
        assertEquals(DrainageActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)

        // SMS gate: this device's id is not in the comma-separated sms1 list, so the SMS screen
        // starts.
        app.defaultSharedPreferences.edit().putBoolean("isDrainageOpen", false).putBoolean("isSmsOpen", true)
            .putString("sms1", "other-device").putString("deviceId", "this-device").apply()
        launch()
        assertEquals(SmsActivity::class.java.name, shadowOf(app).nextStartedActivity.component!!.className)
        // Once the id is in the list, no screen starts.
        app.defaultSharedPreferences.edit().putString("sms1", "other-device,this-device").apply()
        launch()
        assertNull(shadowOf(app).nextStartedActivity)
    }

    @Test
    fun newVersionRefreshesTheShelfAndChecksUpdatesThroughTheSources() {
        appDb.bookSourceDao.insert(*bundled.toTypedArray())
        appDb.bookDao.insert(shelfBook())
        // Stored true so the launch can be seen resetting it on a version change.
        ActivityUtils.putUpdateIgnored(app, true)
        recording<String>("upBookToc") { updated ->
            launch()
            assertFalse(ActivityUtils.isUpdateIgnored(app)) // onVersionChanged
            // The installed version code is stored as the last seen one.
            assertEquals(app.getVersionCode(), config.UpdateTimeStore.getLastVersionCode())

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)) // shelf refresh: the info page
            // The first upBookToc post follows the info refresh: the name is replaced while the
            // count stays 1.
            waitUntil { updated.size == 1 }
            assertEquals(listOf("三国演义", 1), appDb.bookDao.getBook(shelfBook().bookUrl)!!.let { listOf(it.name, it.totalChapterNum) })

            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2)) // update check: the chapter list
            waitUntil { updated.size == 2 }
            val book = appDb.bookDao.getBook(shelfBook().bookUrl)!!
            // Three chapters are now listed, and lastCheckCount 2 matches 3 listed minus the 1
            // stored before.
            assertEquals(listOf(3, 2), listOf(book.totalChapterNum, book.lastCheckCount))
            // The latest chapter time is set during the check.
            assertTrue(book.latestChapterTime > 0)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the reader's pages
    fun aChapterAddedOnTheSiteAfterShelvingIsReadAfterTheStartUpCheck() {
        // The server's data folder is copied so the appended chapter leaves the originals
        // unchanged.
        val data = Files.createTempDirectory("site").toFile().also { File("stubs/server/data").copyRecursively(it) }
        storeReaderBook()
        // A fourth chapter heading and text are appended on the server side after the book was
        // stored.
        File(data, "books/sanguo.txt").appendText("\n## 第四回 新添的一回\n新添的一回的文字。\n")
        StubServerProcess(data).use { server ->
            System.setProperty(ServerSetting.PROPERTY, server.url)
            launch()
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the start-up check
            // The wait ends once the start-up check has stored four chapters for the book.
            idleUntil("the new chapter") { appDb.bookDao.getBook(readerBookUrl)!!.totalChapterNum == 4 }
            val reader = reading()
            reader.openChapterList()
            val toc = shadowOf(reader).nextStartedActivityForResult.intent
            // The contents request is answered directly with index 3, the fourth chapter, at
            // position 0.
            shadowOf(reader).receiveResult(toc, android.app.Activity.RESULT_OK, Intent().putExtra("index", 3).putExtra("chapterPos", 0))
            // The reader must show the new chapter's title with text laid out on its page.
            idleUntil("the new chapter read") { shown(reader).title.startsWith("第四回") && shown(reader).lines.isNotEmpty() }
        }
        // The copied folder is removed after the server has closed.
        data.deleteRecursively()
    }
}
