/*
 * Drives the search screen and the results screen through their views, searching books served by
 * StubServerProcess with the sources bundled in the app's assets. Screens are started through
 * their own start methods, and each is built from the intent Robolectric records. Tests then poke
 * views and check the next started intent, the database and the preferences. Before each test the
 * bundled sources are inserted and the server setting is set; after it the setting is cleared.
 * Waits run the main looper in short steps with real sleeps between them, because Room queries,
 * the server's replies and timed delays arrive from other threads.
 */
package com.seldara.yedw.ui.book.search

import android.app.Dialog
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.alibaba.fastjson.JSON
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.bean.CustomBookBean
import com.seldara.yedw.data.entities.BookHidden
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.data.entities.SearchKeyword
import com.seldara.yedw.ui.adapter.TuiJianSearchAdapter
import com.seldara.yedw.ui.book.info.BookInfoActivity
import com.seldara.yedw.widget.VerticalScrollTextViewBooks
import kotlinx.coroutines.flow.SharedFlow
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import util.ReaderPrefs
import java.time.Duration

/** The search and result screens, searching the stand-in book sites through the bundled sources. */
@RunWith(RobolectricTestRunner::class)
class SearchScreensTest {
    /**
     * Holds the books of the one test that runs its own StubServerProcess; JUnit deletes it after
     * each test.
     */
    @get:Rule
    val tmp = TemporaryFolder()

    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun bundledSourcesOnStandInServer() {
        // The whole bundled list is decoded as UTF-8 JSON and every source is inserted, so
        // searches run through all of them.
        val json = app.assets.open("defaultData/bookSources.json").readBytes().toString(Charsets.UTF_8)
        appDb.bookSourceDao.insert(*JSON.parseArray(json, BookSource::class.java).toTypedArray())
        // The server setting takes the shared StubServerProcess's url.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    }

    @After
    fun clearSetting() {
        // Cleared so that no later test inherits the setting.
        System.clearProperty(ServerSetting.PROPERTY)
    }

    // ---- driving the screens ----

    private fun search(key: String? = null, isJump: Boolean? = false): SearchActivity {
        // start only records an intent on the application; nextStartedActivity removes it from the
        // queue, and setup takes the built activity through create, start and resume.
        SearchActivity.start(app, key, isJump)
        return Robolectric.buildActivity(SearchActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    private fun results(key: String): ResultActivity {
        ResultActivity.start(app, key)
        return Robolectric.buildActivity(ResultActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
    }

    /** The key handed to the next started screen, which must be ResultActivity. */
    private fun startedResultKey(): String? = shadowOf(app).nextStartedActivity.let {
        // Fails unless the intent is for ResultActivity; because reading removes it from the
        // queue, each call checks the next start.
        assertEquals(ResultActivity::class.java.name, it.component!!.className)
        it.getStringExtra("key")
    }

    private fun waitUntil(what: String, done: () -> Boolean) {
        // Gives up after 15 seconds of real time, with check throwing IllegalStateException and
        // naming what.
        val end = System.currentTimeMillis() + 15_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out waiting for $what" }
            // Each try moves looper time 200 ms, then sleeps 10 ms of real time so other threads
            // can post.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
            Thread.sleep(10)
        }
    }

    /** Lets background work (Room flows, the stand-in server, delays) land on the main thread for [ms] of real time. */
    private fun settle(ms: Long = 600) = repeat((ms / 40).toInt()) {
        // With the default 600 ms this runs 600 / 40 = 15 rounds. Each round moves looper time by
        // 50 ms and sleeps 40 ms, so looper time moves 750 ms while 600 ms of real time pass.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        Thread.sleep(40)
    }

    /**
     * Asserts that a listener ran, since performClick returns false when the view has no click
     * listener.
     */
    private fun View.click(id: Int) = assertTrue(findViewById<View>(id).performClick())

    /**
     * Yields the view itself and then all its descendants, depth first; a view that is not a
     * ViewGroup yields only itself.
     */
    private fun View.views(): Sequence<View> =
        sequenceOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).asSequence().flatMap { g.getChildAt(it).views() } } ?: emptySequence())

    /**
     * first throws if no TextView in the dialog shows text; the assertion fails if the one found
     * has no click listener.
     */
    private fun Dialog.tapText(text: String) =
        assertTrue(window!!.decorView.views().first { (it as? TextView)?.text?.toString() == text }.performClick())

    /**
     * Only rows now laid out are counted, in child order.
     */
    private fun RecyclerView.rowTexts(id: Int) = views().filterIsInstance<TextView>().filter { it.id == id }.map { it.text.toString() }.toList()

    /**
     * Reads the adapter's items, which include rows that are not laid out.
     */
    private fun ResultActivity.names() = (findViewById<RecyclerView>(R.id.recycler_view).adapter as SearchAdapter).items.map { it.name }

    /**
     * Waits for the search to end and the screen to show its last results (filtered in place: then
     * equal), and for any next page the shown rows asked for.
     */
    private fun ResultActivity.searched(): List<String> {
        // Done when loading has stopped, the progress bar is hidden and the adapter shows the
        // names of the flow's latest replayed list. last throws if that replay cache is empty.
        fun done() = !viewModel.isLoading && !window.decorView.findViewById<View>(R.id.refresh_progress_bar).shown &&
            names() == (viewModel.searchFlow as SharedFlow<List<SearchBook>>).replayCache.last().map { it.name }
        // After the 300 ms pause the check runs again, because a shown row can ask for the next
        // page and start loading anew. The loop ends only when done holds both before and after
        // the pause.
        do {
            waitUntil("the search to end and show") { done() }
            settle(300)
        } while (!done())
        return names()
    }

    /**
     * Only VISIBLE counts; INVISIBLE and GONE both read as not shown.
     */
    private val View.shown get() = visibility == View.VISIBLE

    // ---- search screen ----

    @Test
    fun startWithJumpOpensResultsAtOnce() {
        // With isJump the search screen hands the key straight on and finishes itself.
        val screen = search("三国", isJump = true)
        assertEquals("三国", startedResultKey())
        assertTrue(screen.isFinishing)
    }

    @Test
    fun typedKeyOrScrollingWordOpensResultsAndClearEmptiesTheField() {
        val screen = search()
        val root = screen.window.decorView
        val field = root.findViewById<EditText>(R.id.et_search)
        // The typed key has spaces on both sides and reaches the results screen trimmed; the clear
        // button shows once there is text.
        field.setText("  西游 ")
        assertTrue(root.findViewById<View>(R.id.tvcancle).shown)
        // Sends the keyboard's search action, as pressing its search key does.
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        assertEquals("西游", startedResultKey())

        root.click(R.id.tvcancle)
        assertEquals("", field.text.toString())
        val words = root.findViewById<VerticalScrollTextViewBooks>(R.id.tv_scroll_words_list)
        assertTrue(words.shown)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6)) // the next word scrolled in
        // Six seconds of looper time move the scrolling words on by one, to position 1.
        assertEquals(1, words.pos)
        // With the field empty, the search button searches the word now shown.
        root.click(R.id.ll_search)
        assertEquals(words.textList[1], startedResultKey())
    }

    @Test
    fun historyShowsTenNewestSearchesAgainAndClearsAfterConfirm() {
        // Twelve keywords with use times 1 to 12: the list must hold ten and start with 词12, the
        // highest lastUseTime.
        appDb.searchKeywordDao.insert(*(1..12).map { i -> SearchKeyword().apply { word = "词$i"; lastUseTime = i.toLong() } }.toTypedArray())
        val root = search().window.decorView
        val chips = root.findViewById<RecyclerView>(R.id.rv_history_key)
        waitUntil("the history") { chips.adapter!!.itemCount == 10 }
        assertEquals("词12", chips.rowTexts(R.id.tv_key).first())
        chips.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // The tap posts its start; idle runs it before the intent is read.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("词12", startedResultKey())

        root.click(R.id.tv_clear_history)
        // Confirming with 确定 deletes the keywords; the list then empties, the no-history text
        // shows and the history block is gone.
        ShadowDialog.getLatestDialog().tapText("确定")
        waitUntil("the history to clear") { chips.adapter!!.itemCount == 0 }
        assertTrue(root.findViewById<View>(R.id.tv_no_history).shown)
        assertEquals(View.GONE, root.findViewById<View>(R.id.ll_history).visibility)
    }

    @Test
    fun hotListShowsSixAndChangesBatch() {
        // Titles of the bundled hot list; every shown book must come from it.
        val hot = JSON.parseArray(app.assets.open("extraData/male_ss_hot.json").readBytes().toString(Charsets.UTF_8), CustomBookBean::class.java).map { it.title }
        val root = search().window.decorView
        val adapter = root.findViewById<RecyclerView>(R.id.rv_tuijian).adapter as TuiJianSearchAdapter
        val first = adapter.books
        // Six distinct titles, all from the hot list.
        assertEquals(6, first.map { it.title }.distinct().filter { it in hot }.size)
        shadowOf(Looper.getMainLooper()).idle()
        root.click(R.id.tv_change)
        // A new batch puts a new list object into the adapter.
        assertNotSame(first, adapter.books)
        // a row tapped before the new batch is laid out has no position: nothing opens
        root.findViewById<RecyclerView>(R.id.rv_tuijian).getChildAt(0).findViewById<View>(R.id.ll_rank_item).performClick()
        assertEquals(null, shadowOf(app).nextStartedActivity)
        // The new batch again has six distinct titles from the list.
        assertEquals(6, adapter.books.map { it.title }.distinct().filter { it in hot }.size)

        shadowOf(Looper.getMainLooper()).idle()
        root.findViewById<RecyclerView>(R.id.rv_tuijian).findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<View>(R.id.ll_rank_item).performClick()
        // Once idle has laid out the new batch, a tap on row 0 searches that book's title.
        assertEquals(adapter.books[0].title, startedResultKey())
    }

    @Test
    fun searchTypeAndSourceGroupPickersStoreTheChoice() {
        val screen = search()
        val root = screen.window.decorView
        root.click(R.id.ll_search_type)
        ShadowDialog.getLatestDialog().tapText("精准搜索")
        // The choice is stored as precisionSearch in ReaderPrefs and its label is shown.
        assertTrue(ReaderPrefs.getBoolean(screen, "precisionSearch"))
        assertEquals("精准搜索", root.findViewById<TextView>(R.id.tv_search_type).text)

        settle() // the enabled groups
        root.click(R.id.ll_source)
        val dialog = ShadowDialog.getLatestDialog()
        // Lets the picker's list lay out its rows.
        shadowOf(Looper.getMainLooper()).idle()
        val groups = dialog.findViewById<RecyclerView>(R.id.recycler_view)
        val names = groups.rowTexts(R.id.tv_title)
        assertEquals(listOf("🔥 精品", "🔥 出版"), names.take(2)) // the bundled sources' groups, split
        // The check mark on row 1 stores that group as searchGroup and shows it on the screen.
        groups.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<View>(R.id.iv_check).performClick()
        assertEquals("🔥 出版", ReaderPrefs.getString(screen, "searchGroup"))
        assertEquals("🔥 出版", root.findViewById<TextView>(R.id.tv_source).text)
    }

    // ---- results ----

    @Test
    @Config(qualifiers = "w320dp-h320dp")
    fun keySearchesEveryEnabledSourceFiltersAndLoadsMore() {
        // site a: 一, junk, 三, 四; site b: 五, 六, 隐 (hidden later), 八 — two a page
        val books = tmp.newFolder("books")
        // Eight books are written as text files for a server of this test's own. Indexes 0 to 3 go
        // on site a and 4 to 7 on site b. A one-character name becomes 测试书 plus that character,
        // and the long name is used whole.
        listOf("一", "没有找到您要搜索的小说", "三", "四", "五", "六", "隐", "八").forEachIndexed { i, name ->
            val title = if (name.length == 1) "测试书$name" else name
            books.resolve("t$i.txt").writeText("name: $title\nauthor: 测试书作者\nsites: ${if (i < 4) "a" else "b"}\n## 第一章\n正文\n")
        }
        // use closes the server afterwards; @After clears the setting pointed at it.
        StubServerProcess(tmp.root).use { server ->
            System.setProperty(ServerSetting.PROPERTY, server.url)
            val screen = results("测试书")
            val root = screen.window.decorView
            // Two books per page per site: site a's first page gives only 一 once the long title is
            // dropped, and site b's gives 五 and 六.
            assertEquals(setOf("测试书一", "测试书五", "测试书六"), screen.searched().toSet())
            // The search stores its key with usage 1.
            assertEquals(1, appDb.searchKeywordDao.get("测试书")!!.usage)

            // Hides 测试书隐 by name before its page is loaded.
            appDb.bookHiddenDao.insert(BookHidden().apply { name = "测试书隐" })
            settle()
            val list = root.findViewById<RecyclerView>(R.id.recycler_view)
            // The small screen from @Config leaves more rows than the list shows, so it can
            // scroll, and scrolling to the end asks for page 2.
            assertTrue(list.canScrollVertically(1))
            list.scrollBy(0, 2000)
            assertTrue(screen.viewModel.isLoading)
            screen.searched()
            // Page 2 adds 三 and 四 from site a and 八 from site b, while the hidden 隐 stays out.
            assertEquals(setOf("测试书一", "测试书五", "测试书六", "测试书三", "测试书四", "测试书八"),
                (list.adapter as SearchAdapter).items.map { it.name }.toSet())

            screen.findViewById<EditText>(R.id.et_search).setText("测试书四")
            root.click(R.id.ll_search)
            // A new search shows the progress bar and the stop button.
            assertTrue(screen.viewModel.isLoading && root.findViewById<View>(R.id.refresh_progress_bar).shown)
            assertTrue(root.findViewById<View>(R.id.fb_stop).shown)
            root.click(R.id.fb_stop)
            assertTrue(!screen.viewModel.isLoading && !root.findViewById<View>(R.id.refresh_progress_bar).shown)
            // Stopping ends loading and hides the bar; the stop button becomes INVISIBLE rather
            // than GONE.
            assertEquals(View.INVISIBLE, root.findViewById<View>(R.id.fb_stop).visibility)
        }
    }

    @Test
    fun newKeyOrPickerRestartsTapOpensInfoUnknownKeyShowsNoData() {
        val screen = results("三国")
        val root = screen.window.decorView
        assertEquals(listOf("三国演义"), screen.searched()) // one row for both sites
        // The merged row keeps both sites as origins.
        assertEquals(2, (root.findViewById<RecyclerView>(R.id.recycler_view).adapter as SearchAdapter).items[0].origins.size)
        root.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        shadowOf(app).nextStartedActivity.let {
            assertEquals(BookInfoActivity::class.java.name, it.component!!.className)
            // The info screen gets the book's name and author as extras.
            assertEquals("三国演义" to "罗贯中", it.getStringExtra("name") to it.getStringExtra("author"))
        }

        screen.findViewById<EditText>(R.id.et_search).setText("西游")
        root.click(R.id.ll_search)
        assertEquals(listOf("西游记"), screen.searched())

        root.click(R.id.ll_search_type)
        ShadowDialog.getLatestDialog().tapText("精准搜索")
        // Changing the search type searches the current key again at once.
        assertTrue(screen.viewModel.isLoading)
        assertEquals(listOf("西游记"), screen.searched())

        screen.findViewById<EditText>(R.id.et_search).setText("红楼梦")
        root.click(R.id.ll_search)
        assertEquals(emptyList<String>(), screen.searched())
        // A key with no match ends with no rows, and the no-data view then shows.
        waitUntil("the no-data view") { root.findViewById<View>(R.id.tv_no_data).shown }
    }

    @Test
    fun noDataWaitsForTheEndAndANewKeyStartsFromNoRows() {
        val screen = results("")
        val root = screen.window.decorView
        val noData = root.findViewById<View>(R.id.tv_no_data)
        assertFalse(noData.shown) // nothing searched yet
        screen.findViewById<EditText>(R.id.et_search).setText("红楼梦")
        root.click(R.id.ll_search)
        // Every poll fails the test if the no-data view shows while loading is still on; the wait
        // ends once it shows.
        waitUntil("no data") { assertFalse("no data while searching", noData.shown && screen.viewModel.isLoading); noData.shown }
        screen.findViewById<EditText>(R.id.et_search).setText("三国")
        root.click(R.id.ll_search)
        assertEquals(listOf("三国演义"), screen.searched())
        screen.findViewById<EditText>(R.id.et_search).setText("西游")
        root.click(R.id.ll_search) // every collector's next list is the new key's, empty until it answers
        // single also proves the replay cache holds only the one empty list right after the new
        // search starts.
        assertEquals(emptyList<SearchBook>(), (screen.viewModel.searchFlow as SharedFlow<List<SearchBook>>).replayCache.single())
    }
}
