/*
 * Robolectric test of the bookmark list screen over a database seeded with two books and three
 * bookmarks. Launched without extras, the screen must list every bookmark, newest first. Launched
 * with a book name and author, it lists only that book's marks. A tap on a mark must leave that
 * mark's chapter and offset on the stored book and start ReadBookActivity with the book's url.
 */
package com.seldara.yedw.ui.book.bookmark

import android.content.Intent
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.Bookmark
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AllBookmarkActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    /**
     * Starts from the book's own bookmark, then sets time and place. chapterName counts from one,
     * so chapter 2 is named 第3回.
     */
    private fun mark(book: Book, chapter: Int, pos: Int, at: Long) = book.createBookMark().apply {
        time = at
        chapterIndex = chapter
        chapterPos = pos
        chapterName = "第${chapter + 1}回"
    }

    @Before
    fun shelf() {
        val xyj = Book().apply { name = "西游记"; author = "吴承恩"; bookUrl = "https://books.example/a/book/xyj" }
        val sg = Book().apply { name = "三国演义"; author = "罗贯中"; bookUrl = "https://books.example/a/book/sg" }
        appDb.bookDao.insert(xyj, sg)
        // The times 1000, 2000 and 3000 fix the expected order. 西游记 gets two marks (chapters 2 and
        // 5) and 三国演义 gets one.
        appDb.bookmarkDao.insert(mark(xyj, 2, 40, 1000), mark(sg, 0, 0, 2000), mark(xyj, 5, 120, 3000))
    }

    /**
     * The cast is unchecked because the adapter is only typed as a RecyclerAdapter of bookmarks
     * here.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.marks() = (adapter as RecyclerAdapter<Bookmark, *>).getItems()

    @Test
    fun allOrOneBooksBookmarksAndATapOpensTheReaderThere() {
        ActivityScenario.launch(AllBookmarkActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
                // The list loads asynchronously, so the test polls until rows appear.
                idleUntil("the bookmarks") { list.childCount > 0 }
                // The times must come in descending order: newest mark first.
                assertEquals(listOf(3000L, 2000L, 1000L), list.marks().map { it.time })
            }
        }
        val intent = Intent(app, AllBookmarkActivity::class.java)
            .putExtra("bookName", "西游记").putExtra("bookAuthor", "吴承恩")
        ActivityScenario.launch<AllBookmarkActivity>(intent).use { scenario ->
            scenario.onActivity { activity ->
                val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
                // Filtered by name and author, only the two marks of 西游记 may remain.
                idleUntil("the book's bookmarks") { list.childCount == 2 }
                // Because the list is newest first, position 1 is the older mark: chapter 2 at
                // offset 40.
                val row = list.findViewHolderForAdapterPosition(1)!!.itemView
                assertEquals("第3回", row.findViewById<TextView>(R.id.tv_chapter_name).text.toString())
                row.performClick()
                idleUntil("the reader") { shadowOf(app).peekNextStartedActivity() != null }
                val reader = shadowOf(app).nextStartedActivity
                assertEquals(ReadBookActivity::class.java.name, reader.component!!.className)
                assertEquals("https://books.example/a/book/xyj", reader.getStringExtra("bookUrl"))
                val book = appDb.bookDao.getBook("https://books.example/a/book/xyj")!!
                // The tapped mark's chapter 2 and offset 40 must have been written to the book by
                // the time the reader starts.
                assertEquals(2 to 40, book.durChapterIndex to book.durChapterPos)
            }
        }
    }
}
