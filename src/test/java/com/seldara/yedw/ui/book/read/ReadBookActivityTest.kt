/*
 * Drives the reader activity under Robolectric against a book stored from the bundled sources
 * before each test, and checks both what the reader shows and what it writes back to the database.
 * Each test decides whether the book goes into the shelf table, opens the reader, and waits with
 * idleUntil until the page has lines before acting on it. Pages are then moved by taps, key
 * events, faked activity results and direct calls on the activity. Results are read back through
 * shown(), ReadBook's shared state and the DAOs. Several tests write shared preferences, so
 * clearReaderSetting runs after every test.
 */
package com.seldara.yedw.ui.book.read

import android.content.Intent
import android.view.KeyEvent
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import com.seldara.yedw.model.webBook.WebBook
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.idleUntil
import model.ReadBook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.GraphicsMode
import android.app.Activity
import android.app.AlertDialog
import android.os.BatteryManager
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.data.entities.Bookmark
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import android.widget.ListView
import com.seldara.yedw.ui.book.searchContent.SearchContentActivity
import com.seldara.yedw.utils.defaultSharedPreferences

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // text measured as drawn
class ReadBookActivityTest {
    /**
     * A getter, so each use asks ApplicationProvider for the application of the test that is
     * running.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()
    private val url = readerBookUrl
    private lateinit var book: Book

    /** The bundled sources and a book of the stand-in site on the shelf, with its chapters. */
    private lateinit var sources: List<BookSource>

    @Before
    fun bookOnShelf() {
        // storeReaderBook hands back the stored sources and the book as a pair. With onShelf =
        // false, each test that wants the book on the shelf inserts it into bookDao itself, which
        // is how the off-shelf cases are set up.
        storeReaderBook(onShelf = false).let { (stored, storedBook) -> sources = stored; book = storedBook }
    }

    @After
    fun clearSetting() {
        // JUnit runs this after failed tests as well as passing ones, so preference writes such as
        // clickActionTopLeft, volumeKeyPage or keep_light go through the shared reset either way.
        clearReaderSetting()
    }

    /** Clicks the button labelled [text] in the latest dialog. */
    private fun clickInDialog(text: String) {
        // Depth-first search of the view tree. It returns the first Button whose text equals the
        // label, trying each ViewGroup child in order, and null when nothing matches.
        fun find(v: View): Button? = if (v is Button && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        // The !! make a missing dialog or a missing button fail the test at once instead of
        // skipping the click.
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
        idleUntil("click handled") { true }
    }


    @Test
    fun opensAtTheSavedPlaceAndReopensWhereItWasLeft() {
        // The saved place is chapter index 1 at character 60, so the reader must open in the
        // second chapter on whichever page holds character 60.
        appDb.bookDao.insert(book.apply { durChapterIndex = 1; durChapterPos = 60 })
        val reader = openReader()
        // Both conditions are needed: the page must have lines, and the current chapter must be
        // the saved one, before the page is compared.
        idleUntil("chapter shown") { shown(reader.get()).lines.isNotEmpty() && ReadBook.curTextChapter?.position == 1 }
        val page = shown(reader.get())
        assertEquals("第二回 张翼德怒鞭督邮 何国舅谋诛宦竖", page.title)
        // The expected index comes from the chapter's own layout, so the check holds at any text
        // size. If character 60 falls on the first page, index 0 is expected.
        assertEquals(ReadBook.curTextChapter!!.getPageIndexByCharIndex(60), page.index)

        reader.get().onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN))
        val left = shown(reader.get())
        assertEquals(page.index + 1, left.index)
        // The whole teardown runs before a second reader opens, and the test relies on the place
        // reached by the page turn surviving it.
        reader.pause().stop().destroy()

        val again = openReader()
        idleUntil("chapter shown again") { shown(again.get()).lines.isNotEmpty() }
        // Title and page index together name the page. The text check that follows also catches a
        // page with the same index but a different layout.
        assertEquals(left.title to left.index, shown(again.get()).let { it.title to it.index })
        assertEquals(left.text, shown(again.get()).text)
    }

    /**
     * Sends only an ACTION_DOWN event and returns what onKeyDown returns, which tells whether the
     * reader consumed the key.
     */
    private fun key(reader: ReadBookActivity, code: Int): Boolean =
        reader.onKeyDown(code, KeyEvent(KeyEvent.ACTION_DOWN, code))

    @Test
    fun pagesTurnByTapZonesAndKeysAndTheNextChapterLoadsAtTheEnd() {
        appDb.bookDao.insert(book)
        val reader = openReader().get()
        idleUntil("chapter shown") { shown(reader).lines.isNotEmpty() }
        tap(reader, 0.1f, 0.1f) // every zone turns forward by default
        assertEquals(1, shown(reader).index)
        // Storing 2 for the top-left zone makes a tap there turn back, as the next assertion shows
        // by going from page 1 to page 0.
        app.defaultSharedPreferences.edit().putInt("clickActionTopLeft", 2).apply()
        tap(reader, 0.1f, 0.1f)
        assertEquals(0, shown(reader).index)
        key(reader, KeyEvent.KEYCODE_SPACE)
        assertEquals(1, shown(reader).index)
        key(reader, KeyEvent.KEYCODE_PAGE_UP)
        assertEquals(0, shown(reader).index)
        assertEquals(false, key(reader, KeyEvent.KEYCODE_VOLUME_DOWN)) // volume keys page only when set
        assertEquals(0, shown(reader).index)
        app.defaultSharedPreferences.edit().putBoolean("volumeKeyPage", true).apply()
        key(reader, KeyEvent.KEYCODE_VOLUME_DOWN)
        assertEquals(1, shown(reader).index)

        // Pages forward to the last page of the current chapter. One more PAGE_DOWN must open the
        // next chapter at page 0 and store 1 as the book's durChapterIndex.
        val last = ReadBook.curTextChapter!!.pageSize - 1
        while (shown(reader).index < last) key(reader, KeyEvent.KEYCODE_PAGE_DOWN)
        key(reader, KeyEvent.KEYCODE_PAGE_DOWN)
        idleUntil("next chapter shown") { shown(reader).title.startsWith("第二回") && shown(reader).lines.isNotEmpty() }
        assertEquals(0, shown(reader).index)
        assertEquals(1, appDb.bookDao.getBook(url)!!.durChapterIndex)
    }

    @Test
    fun contentsResultAndBookmarkJumpAndBookmarksAreAddedAndDeleted() {
        appDb.bookDao.insert(book)
        val reader = reading()
        reader.openChapterList()
        // The contents screen is never run. Its started intent is taken, and a result with index 2
        // and chapterPos 0 is delivered as if a chapter had been picked.
        val toc = shadowOf(reader).nextStartedActivityForResult
        shadowOf(reader).receiveResult(toc.intent, Activity.RESULT_OK, Intent().putExtra("index", 2).putExtra("chapterPos", 0))
        idleUntil("third chapter") { shown(reader).title.startsWith("第三回") }

        // A bookmark with only chapterIndex set is enough to jump, and index 1 is the second
        // chapter.
        reader.onBookmarkClick(Bookmark().apply { chapterIndex = 1 })
        idleUntil("second chapter") { shown(reader).title.startsWith("第二回") }

        reader.addBookmark()
        idleUntil("bookmark dialog") { ShadowAlertDialog.getLatestAlertDialog() != null }
        // Confirming saves exactly one bookmark. Its chapter index, chapter name and text must
        // match the shown page, with the page text trimmed.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        idleUntil("bookmark saved") { appDb.bookmarkDao.getAll().isNotEmpty() }
        val saved = appDb.bookmarkDao.getAll().single()
        assertEquals(listOf(1, shown(reader).title, shown(reader).text.trim()), listOf(saved.chapterIndex, saved.chapterName, saved.bookText))

        reader.onBookmarkDelete(saved)
        // Deleting asks for confirmation, and the row is removed only after the confirm button in
        // the latest dialog is clicked.
        clickInDialog("确定")
        idleUntil("bookmark deleted") { appDb.bookmarkDao.getAll().isEmpty() }
    }

    @Test
    fun leavingABookNotOnTheShelfAsksToAddIt() {
        appDb.bookDao.insert(book)
        // The book row exists, but the reader is opened as off the shelf, so finishing raises the
        // add-to-shelf dialog instead of closing.
        val keep = reading(inBookshelf = false)
        keep.finish()
        clickInDialog("放入")
        // Choosing to add keeps the activity open and sets ReadBook.inBookshelf to true.
        assertFalse(keep.isFinishing)
        assertTrue(ReadBook.inBookshelf)

        val leave = reading(inBookshelf = false)
        leave.finish()
        // Choosing to leave finishes the activity and removes the book row inserted at the start
        // of the test.
        clickInDialog("退出")
        idleUntil("left") { leave.isFinishing }
        assertNull(appDb.bookDao.getBook(url))
    }

    @Test
    fun leftOffTheShelfTheReadingRecordKeepsTheChapterRead() {
        // The book is never inserted into bookDao here, so only the reading record can keep the
        // progress.
        val controller = openReader(inBookshelf = false)
        val reader = controller.get()
        idleUntil("chapter shown") { shown(reader).lines.isNotEmpty() }
        // Turns page by page instead of jumping, so the change of chapter happens through normal
        // paging.
        while (!shown(reader).title.startsWith("第二回")) {
            key(reader, KeyEvent.KEYCODE_PAGE_DOWN)
            idleUntil("turned") { true }
        }
        reader.finish()
        clickInDialog("退出")
        idleUntil("left") { reader.isFinishing }
        // The record is checked only after the pause step has run on the finished activity.
        controller.pause()
        assertNull(appDb.bookDao.getBook(url))
        // single fails if the book has no reading record under its name or has more than one.
        assertEquals(shown(reader).title, appDb.readRecordDao.all.single { it.bookName == book.name }.durChapterTitle)
    }

    @Test
    fun headerFollowsBatteryAndKeepLightHoldsTheScreen() {
        appDb.bookDao.insert(book)
        val reader = reading()
        // A battery broadcast carrying level 42 must reach the battery value of the page on
        // screen.
        app.sendBroadcast(Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, 42))
        idleUntil("battery shown") { reader.findViewById<ReadView>(R.id.read_view).curPage.battery == 42 }

        // `and` binds tighter than `!=`, so this masks FLAG_KEEP_SCREEN_ON out of the window flags
        // and tests whether the bit is set.
        fun kept() = reader.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        assertFalse(kept())
        app.defaultSharedPreferences.edit().putString("keep_light", "3").apply() // the settings' last row: always on
        // The event is posted after the preference is written, so the reader sees the new value
        // when it reacts.
        LiveEventBus.get<Boolean>("keep_light").post(true)
        idleUntil("screen kept on") { kept() }
    }

    @Test
    fun pageAdsAnswerNoAdAndReadingGoesOn() {
        // Turns both ad switches on. The test then expects reading to carry on into the next
        // chapter while the banner container stays empty.
        app.defaultSharedPreferences.edit().putBoolean("isOpen", true).putBoolean("isBookPageOpen", true).apply()
        appDb.bookDao.insert(book)
        val reader = reading()
        val last = ReadBook.curTextChapter!!.pageSize - 1
        while (shown(reader).index < last) key(reader, KeyEvent.KEYCODE_PAGE_DOWN)
        key(reader, KeyEvent.KEYCODE_PAGE_DOWN)
        idleUntil("next chapter shown") { shown(reader).title.startsWith("第二回") && shown(reader).lines.isNotEmpty() }
        assertEquals(0, reader.findViewById<FrameLayout>(R.id.banner_container).childCount)
    }

    @Test
    fun theChosenSourceReplacesTheBookAndItsChapters() {
        appDb.bookDao.insert(book.apply { durChapterIndex = 2 })
        val reader = reading()
        reader.showChangeSource()
        val pick = shadowOf(reader).nextStartedActivityForResult
        // Searching sources[1] for the book must give exactly one result, and that result is
        // handed back as the pick from the change-source screen.
        val other = WebBook.searchBooks(sources[1], "三国").single()
        shadowOf(reader).receiveResult(pick.intent, Activity.RESULT_OK, Intent().putExtra("searchBook", other))
        idleUntil("new source read") { ReadBook.book?.origin == sources[1].bookSourceUrl && shown(reader).lines.isNotEmpty() }
        assertTrue(shown(reader).title.startsWith("第三回")) // the place is kept
        // After the swap, the old url has no book row and no chapters, while the new url holds the
        // three chapters.
        assertNull(appDb.bookDao.getBook(url))
        assertEquals(3, appDb.bookChapterDao.getChapterList(other.bookUrl).size)
        assertEquals(0, appDb.bookChapterDao.getChapterList(url).size)
    }

    @Test
    fun searchResultMovesToTheHitWithTheSearchMenuAndBackLeavesSearchFirst() {
        appDb.bookDao.insert(book)
        val reader = reading()
        reader.openSearchActivity("董卓")
        val started = shadowOf(reader).nextStartedActivityForResult
        // The search screen is built from the intent the reader started. After its first hit is
        // clicked, its result intent is handed back to the reader.
        val search = Robolectric.buildActivity(SearchContentActivity::class.java, started.intent).setup().get()
        val list = search.findViewById<ListView>(R.id.lv_result)
        idleUntil("hits listed") { list.adapter.count > 0 }
        list.performItemClick(list.getChildAt(0), 0, 0)
        shadowOf(reader).receiveResult(started.intent, Activity.RESULT_OK, shadowOf(search).resultIntent)
        val menu = reader.findViewById<SearchMenu>(R.id.search_menu)
        idleUntil("hit shown") { shown(reader).title.startsWith("第二回") && menu.visibility == View.VISIBLE }
        assertTrue(shown(reader).text.contains("董卓"))
        val cursor = reader.findViewById<View>(R.id.cursor_left)
        assertEquals(View.VISIBLE, cursor.visibility) // at the hit

        // Back is consumed while the search menu is showing. It hides the menu and the cursor and
        // leaves the activity running.
        assertTrue(key(reader, KeyEvent.KEYCODE_BACK))
        assertEquals(View.INVISIBLE, menu.visibility)
        assertEquals(View.INVISIBLE, cursor.visibility)
        assertFalse(reader.isFinishing)
    }

    @Test
    fun aFailingChapterMovesTheBookToAnotherSource() {
        appDb.bookDao.insert(book)
        val chapters = appDb.bookChapterDao.getChapterList(url)
        // Only the first chapter's url changes. The edited list is written back by deleting the
        // book's chapters and inserting them all again.
        chapters[0].url = "https://books.example/a/missing" // the site fails it
        appDb.bookChapterDao.delByBook(url)
        appDb.bookChapterDao.insert(*chapters.toTypedArray())
        val reader = openReader().get()
        // The book starts at chapter 0, whose fetch fails, so the reader must move the book to
        // sources[1] and show the first chapter from there.
        idleUntil("read from the other source") {
            ReadBook.book?.origin == sources[1].bookSourceUrl && shown(reader).title.startsWith("第一回")
        }
        assertNull(appDb.bookDao.getBook(url))
    }

    @Test
    fun automaticChangeStopsAfterThreeTriesWithAToast() {
        // With sources[1] and sources[2] deleted, no other source has the book, so every automatic
        // change fails.
        appDb.bookSourceDao.delete(sources[1], sources[2]) // no other source has the book
        appDb.bookDao.insert(book)
        val chapters = appDb.bookChapterDao.getChapterList(url)
        chapters[0].url = "https://books.example/a/missing"
        appDb.bookChapterDao.delByBook(url)
        appDb.bookChapterDao.insert(*chapters.toTypedArray())
        val reader = openReader().get()
        // Each try raises autoChangeSourceCount by one. The wait also needs autoChangingSource to
        // be false, so that no reload starts while a change is running. The reloads after tries 1
        // and 2 produce tries 2 and 3.
        for (tries in 1..3) {
            idleUntil("try $tries failed") { reader.autoChangeSourceCount == tries && !reader.autoChangingSource }
            if (tries < 3) reader.reloadContent()
        }
        // A fourth reload, past the limit of three, must show the failure toast and leave the
        // count at 3 instead of trying again.
        reader.reloadContent()
        idleUntil("the code's toast") { ShadowToast.getTextOfLatestToast() == "切换书源失败，请尝试手动切换" }
        assertEquals(3, reader.autoChangeSourceCount)
    }

    @Test
    fun refreshFetchesTheCurrentChapterAgain() {
        appDb.bookDao.insert(book)
        val reader = reading()
        val fresh = shown(reader).text
        // Overwrites the stored content of chapter 0 and loads the chapter, so the page shows the
        // stale text before the refresh.
        ReadBook.saveContent(book, 0, "旧的文字") // a stale cached copy
        ReadBook.loadContent(false)
        idleUntil("stale copy shown") { shown(reader).text.contains("旧的文字") }
        reader.reloadContent()
        // reloadContent must fetch from the source again, so the page text returns to what it was
        // before the stored copy was overwritten.
        idleUntil("fetched again") { shown(reader).text == fresh }
    }
}
