/*
 * Robolectric tests drive the bookshelf page, a BooksFragment inside MainActivity, against
 * StubServerProcess and the app database. They cover its empty state, sort order, pull-to-refresh,
 * taps, recommendations, search box, layout toggle, and the manage and cache modes. Each test
 * seeds appDb and ReaderPrefs before calling launch, so the shelf sees that data as it starts. The
 * @Before hook points the server property at the stub and turns start-up refresh off; the @After
 * hook clears reader settings. The helpers find views in the one BooksFragment, force a layout
 * pass so newly bound rows have view holders, and read started intents, popups, dialogs and toasts
 * from Robolectric shadows.
 */
package com.seldara.yedw.ui.main.bookshelf

import android.content.Intent
import android.os.SystemClock
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.ui.book.audio.AudioPlayActivity
import com.seldara.yedw.ui.book.read.clearReaderSetting
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.read.storeReaderBook
import com.seldara.yedw.ui.book.search.SearchActivity
import com.seldara.yedw.ui.idleUntil
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.ui.main.bookshelf.style1.books.BooksFragment
import download.BookDownloader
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
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import util.ReaderPrefs
import utils.ActivityUtils
import java.util.Locale

@RunWith(RobolectricTestRunner::class)
class BooksFragmentTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * Set by launch. Every view helper reads through it, so calling one before launch throws
     * UninitializedPropertyAccessException. A second launch moves all of them to the new activity.
     */
    private lateinit var main: MainActivity

    @Before
    fun pointAtStandInServer() {
        // Runs before each test body, so the shared stub server's URL is in the system property
        // before any activity is built.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
        ReaderPrefs.putBoolean(app, "autoRefresh", false) // no start-up refresh: the shelf's own checks only
    }

    @After
    fun clearSetting() {
        clearReaderSetting()
    }

    /** Main as Welcome starts it; the shelf is its page 1. */
    private fun launch() {
        // setup() takes the activity through create, start, resume and visible, so the shelf's
        // view exists when this returns. The first_enter extra is true on every launch.
        main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java).putExtra("first_enter", true)).setup().get()
    }

    /**
     * single() throws unless main holds exactly one BooksFragment, so a test fails at once if the
     * shelf page is missing or doubled.
     */
    private fun <T : View> v(id: Int): T = main.supportFragmentManager.fragments.filterIsInstance<BooksFragment>().single().requireView().findViewById(id)
    private fun shown(id: Int) = v<View>(id).isShown
    private fun tap(id: Int) = v<View>(id).performClick()
    /** The list as laid out now (pending changes applied, as the next frame would). */
    private fun rv(id: Int = R.id.rv_bookshelf) = v<RecyclerView>(id).apply {
        // Measuring at the current size with EXACTLY and laying out at the current bounds binds
        // view holders for adapter changes right away. titles and row need this to find rows
        // without waiting for a frame.
        measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY))
        layout(left, top, right, bottom)
    }
    /**
     * The !! throws when position i has no bound holder, so rows outside the laid-out area can't
     * be read this way.
     */
    private fun row(i: Int, rvId: Int = R.id.rv_bookshelf) = rv(rvId).findViewHolderForAdapterPosition(i)!!.itemView
    private fun titles(rvId: Int = R.id.rv_bookshelf, tv: Int = R.id.title) =
        rv(rvId).let { list -> (0 until (list.adapter?.itemCount ?: 0)).mapNotNull { list.findViewHolderForAdapterPosition(it)?.itemView?.findViewById<TextView>(tv)?.text?.toString() } }
    private fun started(): Intent = shadowOf(app).nextStartedActivity
    /**
     * The more button is tapped first because the item is looked up in the latest popup window,
     * which that tap opens.
     */
    private fun popup(item: Int) {
        tap(R.id.iv_more)
        shadowOf(app).latestPopupWindow.contentView.findViewById<View>(item).performClick()
    }
    /**
     * Clicks the first touchable TextView with the text 确定 in the latest dialog's view tree. first
     * throws NoSuchElementException if there is no such button.
     */
    private fun confirm() = ShadowDialog.getLatestDialog().findViewById<View>(android.R.id.content).rootView
        .let { root -> root.touchables.filterIsInstance<TextView>().first { it.text == "确定" }.performClick() }

    /**
     * Every book shares one origin and author. init runs last, so a test can override any field.
     */
    private fun book(name: String, url: String, init: Book.() -> Unit = {}) = Book().apply {
        this.name = name; bookUrl = url; origin = "https://books.example/a"; author = "作者"; init()
    }
    private fun sanguo(init: Book.() -> Unit = {}) = book("三国演义", "https://books.example/a/book/sanguo") { tocUrl = "$bookUrl/toc"; init() }
    private fun noPicks() = ReaderPrefs.putBoolean(app, "enableRecommend", false) // room for every row
    private fun importSources() = appDb.bookSourceDao.insert(*JSON.parseArray(
        app.assets.open("defaultData/bookSources.json").reader().readText(), BookSource::class.java).toTypedArray())

    @Test
    fun shelfShowsItsEmptyStateThenTheSavedBooksInTheSavedSortOrder() {
        ReaderPrefs.putInt(app, "bookshelfSort", 3) // by the books' own order
        noPicks()
        launch()
        idleUntil("empty state") { shown(R.id.tv_no_data) }
        assertFalse(shown(R.id.ll_read))

        // These are inserted after launch in reverse order. By durChapterTime, 乙 (2) would come
        // before 甲 (1), so a result of 甲 then 乙 shows that sort 3 follows the order field (0, 1).
        appDb.bookDao.insert(book("乙", "u1") { order = 1; durChapterTime = 2 }, book("甲", "u0") { order = 0; durChapterTime = 1 })
        main.findViewById<View>(R.id.ll_bookshelf).performClick() // the shelf tab
        idleUntil("the books") { titles().size == 2 }
        assertEquals(listOf("甲", "乙"), titles())
        assertFalse(shown(R.id.tv_no_data))
    }

    @Test
    fun pullToRefreshChecksTheBooksForNewChaptersThroughTheirSource() {
        importSources()
        appDb.bookDao.insert(sanguo { totalChapterNum = 1; latestChapterTitle = "第一回" })
        launch()
        // Taken before the first wait, so the later check bounds the whole load and refresh under
        // 3000 ms.
        val start = SystemClock.uptimeMillis()
        idleUntil("the book") { titles() == listOf("三国演义") }
        val layout = v<SwipeRefreshLayout>(R.id.refresh_layout)
        // onRefresh is called on the listener read by reflection from the private mListener field.
        // This fires the refresh without simulating a drag.
        SwipeRefreshLayout::class.java.getDeclaredField("mListener").apply { isAccessible = true }
            .let { (it.get(layout) as SwipeRefreshLayout.OnRefreshListener).onRefresh() } // the pull's end
        // The book is stored with one chapter. The wait ends once the check through its source has
        // saved three.
        idleUntil("the check") { appDb.bookDao.getBook("https://books.example/a/book/sanguo")!!.totalChapterNum == 3 }
        idleUntil("the new chapters") { row(0).findViewById<TextView>(R.id.info_mo).text.startsWith("第三回") }
        assertTrue("before main's own check at 3 s", SystemClock.uptimeMillis() - start < 3000)
        val checked = appDb.bookDao.getBook("https://books.example/a/book/sanguo")!!
        // lastCheckCount 2 is the count of new chapters: 3 now minus the 1 stored.
        assertEquals(3 to 2, checked.totalChapterNum to checked.lastCheckCount)
        assertFalse(layout.isRefreshing)
        assertFalse(row(0).findViewById<View>(R.id.check_update_progress_view).isShown) // check over: no spinner
    }

    @Test
    fun tappingABookOpensTheReaderOrTheAudioPlayer() {
        noPicks()
        // The higher durChapterTime puts 文字 first. type 1 marks 有声, whose tap opens
        // AudioPlayActivity instead of ReadBookActivity.
        appDb.bookDao.insert(book("文字", "u-text") { durChapterTime = 2 }, book("有声", "u-audio") { type = 1; durChapterTime = 1 })
        launch()
        idleUntil("the books") { titles() == listOf("文字", "有声") }
        row(0).performClick()
        started().let { assertEquals(ReadBookActivity::class.java.name to "u-text", it.component!!.className to it.getStringExtra("bookUrl")) }
        row(1).performClick()
        started().let { assertEquals(AudioPlayActivity::class.java.name to "u-audio", it.component!!.className to it.getStringExtra("bookUrl")) }
    }

    @Test
    fun recommendationsFollowTheGenderRefreshSearchOnTapAndCanBeSwitchedOff() {
        fun picks(file: String) = JSON.parseArray(app.assets.open("extraData/$file").reader().readText(), CustomBookBean::class.java).map { it.title }
        ActivityUtils.setMale(app, false)
        launch()
        idleUntil("the picks") { titles(R.id.rv_tuijian, R.id.tv_like_title).size == 3 }
        assertTrue(picks("female_books.json").containsAll(titles(R.id.rv_tuijian, R.id.tv_like_title)))

        ActivityUtils.setMale(app, true) // the featured page's toggle, then its event
        com.jeremyliao.liveeventbus.LiveEventBus.get<Boolean>("CHANGE_MALE_LIKE").post(true)
        idleUntil("male picks") { titles(R.id.rv_tuijian, R.id.tv_like_title).let { it.size == 3 && picks("male_books.json").containsAll(it) } }
        val seen = HashSet(titles(R.id.rv_tuijian, R.id.tv_like_title))
        // A refresh can show some of the same titles, so this taps again until more than three
        // distinct titles have been seen, within idleUntil's wait.
        idleUntil("other picks") { tap(R.id.tv_refresh_tuijian); seen.addAll(titles(R.id.rv_tuijian, R.id.tv_like_title)); seen.size > 3 }

        val title = titles(R.id.rv_tuijian, R.id.tv_like_title)[0]
        // The click goes to ll_rank_item inside the row. The search opens with that title as key
        // and isJump true.
        row(0, R.id.rv_tuijian).findViewById<View>(R.id.ll_rank_item).performClick()
        started().let { assertEquals(listOf(SearchActivity::class.java.name, title, true), listOf(it.component!!.className, it.getStringExtra("key"), it.getBooleanExtra("isJump", false))) }
        tap(R.id.tv_refresh_tuijian) // a tap on a row before the new picks are laid out is let go
        // v skips the forced layout, so getChildAt(0) is the row bound before the refresh tap.
        // Clicking it must start no activity.
        v<RecyclerView>(R.id.rv_tuijian).getChildAt(0).findViewById<View>(R.id.ll_rank_item).performClick()
        assertNull(shadowOf(app).nextStartedActivity)

        // This menu item both hides the picks block and stores false under enableRecommend.
        popup(R.id.tv_recommend)
        assertFalse(shown(R.id.ll_tuijian))
        assertFalse(ReaderPrefs.getBoolean(app, "enableRecommend", true))
    }

    @Test
    fun readProgressShowsInALocaleWithADecimalComma() {
        val locale = Locale.getDefault()
        Locale.setDefault(Locale.GERMANY)
        try {
            noPicks()
            // durChapterIndex 3 of totalChapterNum 8 gives 3 / 8 = 0.375, which must read 37.5%
            // with a point even under a decimal-comma locale.
            appDb.bookDao.insert(book("甲", "u0") { durChapterIndex = 3; totalChapterNum = 8 })
            launch()
            idleUntil("the book") { titles() == listOf("甲") }
            assertEquals("37.5%", row(0).findViewById<TextView>(R.id.tv_progress).text.toString())
        } finally {
            // Restored in finally, so the German default doesn't reach later tests in the same
            // JVM, even when an assertion fails.
            Locale.setDefault(locale)
        }
    }

    @Test
    fun searchBoxOpensSearchWithTheKey() {
        launch()
        v<EditText>(R.id.et_search).setText("西游")
        // Both the IME search action and the search icon start SearchActivity with the box's text
        // as key.
        v<EditText>(R.id.et_search).onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        started().let { assertEquals(SearchActivity::class.java.name to "西游", it.component!!.className to it.getStringExtra("key")) }
        tap(R.id.iv_search)
        assertEquals("西游", started().getStringExtra("key"))
    }

    @Test
    fun layoutToggleSwitchesListAndGridAndIsRemembered() {
        appDb.bookDao.insert(book("甲", "u0"))
        launch()
        idleUntil("a list row") { titles() == listOf("甲") }
        // One tap switches to a three-column grid, whose cells show the name in tv_name instead of
        // title.
        tap(R.id.iv_layout_mode)
        idleUntil("a grid cell") { titles(tv = R.id.tv_name) == listOf("甲") }
        assertEquals(3, (rv().layoutManager as GridLayoutManager).spanCount)

        // main now refers to the new activity, so rv and titles read the second shelf.
        launch() // a later start keeps the grid
        idleUntil("a grid cell") { titles(tv = R.id.tv_name) == listOf("甲") }
        assertTrue(rv().layoutManager is GridLayoutManager)
    }

    @Test
    fun manageModeSelectsAndRemovesTheSelectedBooksAfterTheBarsConfirm() {
        noPicks()
        appDb.bookDao.insert(book("甲", "u0") { durChapterTime = 2 }, book("乙", "u1") { durChapterTime = 1 }, book("荐", "u2") { recommend = true })
        launch()
        idleUntil("the books") { rv().adapter!!.itemCount == 3 }
        popup(R.id.tv_manage_download)
        assertTrue(shown(R.id.ll_book_tool) && main.findViewById<View>(R.id.ll_remove).isShown)
        fun count() = v<TextView>(R.id.tv_selected_count).text.toString()
        row(0).performClick()
        assertEquals("已选择1本书", count())
        // Select all counts two of the three rows, leaving out the recommended 荐. A second tap
        // clears the selection to zero.
        tap(R.id.ll_select_all)
        assertEquals("已选择2本书", count())
        tap(R.id.ll_select_all)
        assertEquals("已选择0本书", count())

        // Selecting row 1 (乙) and then deleting and confirming removes u1 from both the database
        // and the list.
        row(1).performClick()
        main.findViewById<View>(R.id.tv_delete).performClick()
        confirm()
        idleUntil("one book left") { appDb.bookDao.getBook("u1") == null && titles() == listOf("甲", "荐") }
        // After the delete the page leaves manage mode: the top bar and tab bar return and the
        // tool bar hides.
        assertTrue(shown(R.id.ll_top) && !shown(R.id.ll_book_tool) && main.findViewById<View>(R.id.ll_tab_bar).isShown)
    }

    @Test
    fun manageModeCachesTheChaptersWithAMarkOnTheRowAndStopsCaching() {
        importSources()
        appDb.bookDao.insert(sanguo())
        launch()
        idleUntil("the book") { titles().size == 1 }
        // tv_manage opens the cache bar ll_download, while tv_manage_download opens the delete
        // tool bar.
        popup(R.id.tv_manage)
        assertTrue(main.findViewById<View>(R.id.ll_download).isShown)
        row(0).performClick()
        main.findViewById<View>(R.id.tv_cache).performClick()
        confirm()
        // The mark is checked right after the confirm, with no wait; the next wait ends when it
        // clears.
        assertTrue(row(0).findViewById<View>(R.id.downloading_view).isShown)
        idleUntil("all cached") { !row(0).findViewById<View>(R.id.downloading_view).isShown }
        // Chapters 0 to 2 each have a non-blank file at BookDownloader.chapterFile once caching
        // ends.
        assertEquals(listOf(true, true, true), (0..2).map { BookDownloader.chapterFile(app, "https://books.example/a/book/sanguo", it).readText().isNotBlank() })

        popup(R.id.tv_manage)
        row(0).performClick()
        main.findViewById<View>(R.id.tv_stop_cache).performClick()
        confirm()
        assertEquals("已取消缓存", ShadowToast.getTextOfLatestToast())
        assertFalse(row(0).findViewById<View>(R.id.downloading_view).isShown)
    }

    @Test
    fun anEmptiedShelfHasNoBooksToManage() {
        // storeReaderBook leaves exactly one book on the shelf, as the wait below checks.
        storeReaderBook()
        launch()
        idleUntil("the book") { titles().size == 1 }
        popup(R.id.tv_manage_download)
        tap(R.id.ll_select_all)
        main.findViewById<View>(R.id.tv_delete).performClick()
        confirm()
        idleUntil("the empty state") { shown(R.id.tv_no_data) }
        // With the shelf emptied, manage mode doesn't open; only a toast shows.
        popup(R.id.tv_manage)
        assertEquals("请先添加书籍到书架", ShadowToast.getTextOfLatestToast())
        assertFalse(shown(R.id.ll_book_tool))
    }
}
