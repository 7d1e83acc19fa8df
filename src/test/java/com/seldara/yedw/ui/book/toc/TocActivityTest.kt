/*
 * Drives the table-of-contents screen under Robolectric against one stored book with three
 * chapters and its reading position on the second. The setup fills the database before each test.
 * open() starts the screen with the intent the result contract builds and waits until three rows
 * are laid out. rows and titles read the recycler's visible children, so every assertion sees what
 * is drawn on screen. The tests cover newest-first order with the current chapter coloured, the
 * order toggle and its persistence, and title search ending in a picked chapter returned as the
 * activity result.
 */
package com.seldara.yedw.ui.book.toc

import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookChapter
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class TocActivityTest {
    /**
     * A getter rather than a stored value, so it gives the application that Robolectric set up for
     * the running test.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()
    private val url = "https://books.example/a/book/sanguo"

    @Before
    fun bookWithChapters() {
        // durChapterIndex 1 is the second chapter, 第二回, which the first test expects drawn in the
        // current-chapter colour.
        appDb.bookDao.insert(Book().apply { bookUrl = url; name = "三国演义"; durChapterIndex = 1 })
        // Copied into a local because inside the apply below the name url resolves to the
        // chapter's own url property, not to the test's book url.
        val book = url
        // Indexes 0 to 2 follow the titles' list order, and each chapter url is the book url plus
        // its index, e.g. index 2 gives the book url followed by /2.
        appDb.bookChapterDao.insert(*listOf("第一回", "第二回", "第三回").mapIndexed { i, t ->
            BookChapter().apply { bookUrl = book; url = "$book/$i"; index = i; title = t }
        }.toTypedArray())
    }

    /** Runs the main looper, its clock moving on, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Ten seconds of wall-clock time; check() throws "timed out" instead of letting the loop
        // hang if the condition never holds.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            // Moving the looper clock on 100 ms lets delayed main-thread posts run, and the short
            // sleep gives background threads time to hand their results over.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Opens the contents as the info screen and the reader do, once its chapters are listed. */
    private fun open(): TocActivity =
        Robolectric.buildActivity(TocActivity::class.java, TocActivityResult().createIntent(app, url)).setup().get()
            .also { toc -> waitFor { rows(toc).size == 3 } }

    private fun rows(toc: TocActivity): List<TextView> {
        // An empty list while the recycler is not found yet lets waitFor poll from the first
        // frame; each child is cast to TextView, so a row of any other view type fails here.
        val list = toc.findViewById<RecyclerView>(R.id.recycler_view) ?: return emptyList()
        return (0 until list.childCount).map { list.getChildAt(it) as TextView }
    }

    private fun titles(toc: TocActivity) = rows(toc).map { it.text.toString() }

    @Test
    fun listsNewestFirstWithTheCurrentChapterMarkedAndKeepsTheChosenOrder() {
        val toc = open()
        // Descending by index: chapter 2 first, chapter 0 last.
        assertEquals(listOf("第三回", "第二回", "第一回"), titles(toc))
        // The middle row is index 1, the book's durChapterIndex, so it alone has the current
        // colour.
        assertEquals(listOf(R.color.toc_chapter, R.color.toc_current, R.color.toc_chapter).map { ContextCompat.getColor(app, it) },
            rows(toc).map { it.currentTextColor })

        val order = toc.findViewById<android.widget.ImageView>(R.id.iv_order)
        order.performClick()
        waitFor { titles(toc).first() == "第一回" }
        assertEquals(listOf("第一回", "第二回", "第三回"), titles(toc))
        // createdFromResId names the drawable the button now shows; after one tap the ascending
        // icon is expected.
        assertEquals(R.drawable.ic_shunxu, shadowOf(order.drawable).createdFromResId)
        // opened again, the book keeps reading order
        assertEquals(listOf("第一回", "第二回", "第三回"), titles(open()))
    }

    @Test
    fun typingFiltersByTitleAndThePickedChapterIsTheResult() {
        val toc = open()
        toc.findViewById<View>(R.id.iv_search).performClick()
        assertEquals(View.VISIBLE, toc.findViewById<View>(R.id.ll_search_book).visibility)
        toc.findViewById<EditText>(R.id.et_search).setText("三")
        // Of the three titles only 第三回 contains 三, so the filter leaves a single row.
        waitFor { titles(toc) == listOf("第三回") }

        rows(toc)[0].performClick()
        assertTrue(toc.isFinishing)
        // The tap finishes the screen with its choice; the picked row is chapter index 2, which
        // comes back as the first element of the pair.
        assertEquals(Pair(2, 0), TocActivityResult().parseResult(shadowOf(toc).resultCode, shadowOf(toc).resultIntent))
    }
}
