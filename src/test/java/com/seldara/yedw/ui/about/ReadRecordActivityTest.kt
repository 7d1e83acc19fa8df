/*
 * Checks ReadRecordActivity's two lists of reading records, split by age, its clear button, and
 * the path from reading a book through the My page's count back into the reader. Records are
 * written straight into appDb with readTime set a number of days back, and each test waits with
 * idleUntil for the lists to fill before asserting. The shared StubServerProcess answers the
 * update check the screens make when they start, and the reader test uses helpers from the
 * reader's own tests to store a book and turn a page.
 */
package com.seldara.yedw.ui.about

import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.base.adapter.RecyclerAdapter
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.read.readerBookUrl
import com.seldara.yedw.ui.book.read.reading
import com.seldara.yedw.ui.book.read.storeReaderBook
import com.seldara.yedw.ui.book.read.tap
import com.seldara.yedw.ui.main.MainActivity
import org.robolectric.Robolectric
import org.robolectric.annotation.GraphicsMode
import com.seldara.yedw.ui.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class ReadRecordActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * One day in milliseconds: 24 × 60 × 60 × 1000 = 86,400,000.
     */
    private val day = 24 * 60 * 60 * 1000L

    @Before
    fun server() {
        // Set before each test so the screens' update checks reach the shared server.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url) // its update check
    }

    private fun record(name: String, daysAgo: Int) = ReadRecord().apply {
        bookName = name
        durChapterTitle = "$name 第一回"
        // Counts back from now: 0 is today and 8 falls outside the last seven days.
        readTime = System.currentTimeMillis() - daysAgo * day
    }

    /**
     * Reads the adapter's items rather than the rows on screen, so rows that aren't laid out still
     * count.
     */
    @Suppress("UNCHECKED_CAST")
    private fun RecyclerView.names() = (adapter as RecyclerAdapter<ReadRecord, *>).getItems().map { it.bookName }

    @Test
    fun listsTheLastSevenDaysAndOlderOpensTheReaderAndClearsAfterTheConfirm() {
        // Ages of 0, 8 and 6 days: 0 and 6 belong in the recent list, 8 in the older one.
        appDb.readRecordDao.insert(record("西游记", 0), record("论语", 8), record("三国演义", 6))
        // Only 西游记 has a stored book, found by the record's name; tapping its row must hand this
        // URL to the reader.
        appDb.bookDao.insert(Book().apply { name = "西游记"; author = "吴承恩"; bookUrl = "https://books.example/a/book/xyj" })
        ActivityScenario.launch(ReadRecordActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val recent = activity.findViewById<RecyclerView>(R.id.recycler_view)
                val older = activity.findViewById<RecyclerView>(R.id.rv_gengzao)
                // Waits until both lists have laid out rows.
                idleUntil("the records") { recent.childCount > 0 && older.childCount > 0 }
                // The recent list runs newest first, so the 0-day record comes before the 6-day
                // one.
                assertEquals(listOf("西游记", "三国演义"), recent.names())
                assertEquals(listOf("论语"), older.names())
                val row = recent.findViewHolderForAdapterPosition(0)!!.itemView
                assertEquals("西游记", row.findViewById<TextView>(R.id.tv_book_name).text.toString())
                assertEquals("西游记 第一回", row.findViewById<TextView>(R.id.tv_chapter).text.toString())
                assertNotNull(row.findViewById<ImageView>(R.id.iv_cover).drawable)
                assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_seven_no_data).visibility)

                row.performClick()
                // Opening the reader may wait on a lookup, so the test polls for the started
                // activity.
                idleUntil("the reader") { shadowOf(app).peekNextStartedActivity() != null }
                val intent = shadowOf(app).nextStartedActivity
                assertEquals(ReadBookActivity::class.java.name, intent.component!!.className)
                assertEquals("https://books.example/a/book/xyj", intent.getStringExtra("bookUrl"))

                activity.findViewById<View>(R.id.btn_clear).performClick()
                val confirm = ShadowDialog.getLatestDialog()
                // The dialog's touchable Buttons are searched, so the confirm is tapped by its
                // label.
                val buttons = confirm.window!!.decorView.touchables.filterIsInstance<Button>()
                buttons.first { it.text == "确定" }.performClick()
                // Clearing goes through the database, so both adapters are polled until they are
                // empty.
                idleUntil("the cleared lists") { recent.adapter!!.itemCount == 0 && older.adapter!!.itemCount == 0 }
                assertTrue(appDb.readRecordDao.all.isEmpty())
                // Once empty, each list shows its own no-data label.
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_seven_no_data).visibility)
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_no_data).visibility)
                assertTrue(!confirm.isShowing)
            }
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the reader's pages
    fun readingWritesTheRecordMyCountsItAndItsRowOpensTheBook() {
        // Turning a page in the reader is what must produce the record counted below.
        storeReaderBook()
        tap(reading(), 0.9f, 0.9f) // the next page
        // Built directly instead of through a scenario; opening the My tab must show a count of 1.
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        main.findViewById<View>(R.id.ll_mine).performClick()
        idleUntil("My's count") { main.findViewById<TextView>(R.id.tv_read_record_count).text.toString() == "1" }
        main.findViewById<View>(R.id.item_read_record).performClick()
        // Started with the intent the My item sent, so the screen gets what a real tap would pass.
        val records = Robolectric.buildActivity(ReadRecordActivity::class.java, shadowOf(app).nextStartedActivity).setup().get()
        val recent = records.findViewById<RecyclerView>(R.id.recycler_view)
        idleUntil("the record") { recent.childCount == 1 }
        val row = recent.getChildAt(0)
        assertEquals("三国演义", row.findViewById<TextView>(R.id.tv_book_name).text.toString())
        // Only the start of the chapter title is fixed here.
        assertTrue(row.findViewById<TextView>(R.id.tv_chapter).text.startsWith("第一回"))
        row.performClick()
        // The row must reopen the same book the reader used.
        idleUntil("the reader") { shadowOf(app).peekNextStartedActivity()?.getStringExtra("bookUrl") == readerBookUrl }
    }

    @Test
    fun clearWithNothingLoadedOnlyToasts() {
        ActivityScenario.launch(ReadRecordActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                idleUntil("the empty lists") { activity.findViewById<View>(R.id.tv_no_data).visibility == View.VISIBLE }
                activity.findViewById<View>(R.id.btn_clear).performClick()
                // Runs the click's posted work before the toast is checked.
                shadowOf(android.os.Looper.getMainLooper()).idle()
                // With no records, clear only shows a toast and opens no confirm dialog.
                assertEquals("暂无浏览记录", ShadowToast.getTextOfLatestToast())
                assertNull(ShadowDialog.getLatestDialog())
            }
        }
    }
}
