/*
 * Robolectric tests of the change-source screen against the shared stub server, with the bundled
 * book sources stored and the reader's current book set to 三国演义. The screen searches the enabled
 * sources and lists the book once per source, with the current source first and checked. The
 * picked book comes back through ChangeSourceActivityResult. Setup points ServerSetting at the
 * stub through a system property, and teardown clears it along with ReadBook.book, because both
 * are process-wide and would otherwise leak into later tests.
 */
package com.seldara.yedw.ui.book.changesource

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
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
import com.seldara.yedw.data.entities.Book
import com.seldara.yedw.data.entities.BookSource
import model.ReadBook
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class ChangeSourceActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * One contract both builds the launch intent and decodes the activity's result, the same way
     * the reader uses it.
     */
    private val contract = ChangeSourceActivityResult()

    @Before
    fun readingSanguoOnSiteB() {
        // The property sends source requests to the stub server. It is set before any screen
        // starts searching.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
        val json = app.assets.open("defaultData/bookSources.json").readBytes().toString(Charsets.UTF_8)
        // The parsed list is spread into the vararg insert, so all bundled sources are stored in
        // one call.
        appDb.bookSourceDao.insert(*JSON.parseArray(json, BookSource::class.java).toTypedArray())
        // This book's url decides which source counts as current. The tests expect 乙站 first and
        // checked.
        ReadBook.book = Book().apply { bookUrl = "https://books.example/b/info?id=sanguo"; name = "三国演义"; author = "罗贯中" }
    }

    @After
    fun clear() {
        System.clearProperty(ServerSetting.PROPERTY)
        ReadBook.book = null
    }

    /** Runs the main looper, its clock moving on, until [done]. */
    private fun waitFor(done: () -> Boolean) {
        // Ten seconds of wall time bound the loop. Each round also advances the looper clock by
        // 100 ms so delayed posts run, and the sleep gives background threads time to progress.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
            Thread.sleep(10)
        }
    }

    /** Opens the screen as the reader does for its book, once the search is done. */
    private fun open(): ChangeSourceActivity =
        Robolectric.buildActivity(ChangeSourceActivity::class.java, contract.createIntent(app, Pair("三国演义", "罗贯中")))
            .setup().get().also { activity -> waitFor { searched(activity) && origins(activity).size == 2 } }

    /**
     * The stop icon is hidden once the search ends, so a GONE icon marks completion.
     */
    private fun searched(activity: Activity) = activity.findViewById<View>(R.id.iv_stop).visibility == View.GONE

    private fun rows(activity: Activity): List<ViewGroup> {
        val list = activity.findViewById<RecyclerView>(R.id.recycler_view)
        // Only attached children are read, which is enough for the two rows that fit on screen.
        return (0 until list.childCount).map { list.getChildAt(it) as ViewGroup }
    }

    private fun origins(activity: Activity) = rows(activity).map { it.findViewById<TextView>(R.id.tv_origin).text.toString() }

    @Test
    fun listsTheBookOnEachSourceCurrentFirstFiltersAndReturnsThePick() {
        val activity = open()
        assertEquals(listOf("乙站", "甲站"), origins(activity))
        // Only the current source's row shows the check mark.
        assertEquals(listOf(View.VISIBLE, View.GONE), rows(activity).map { it.findViewById<View>(R.id.iv_checked).visibility })

        // Opening the search box and typing 甲 must narrow the list to the one matching source.
        // Closing the box must bring both rows back.
        activity.findViewById<View>(R.id.btn_search).performClick()
        activity.findViewById<EditText>(R.id.et_search).setText("甲")
        waitFor { origins(activity) == listOf("甲站") }
        activity.findViewById<View>(R.id.iv_close).performClick()
        waitFor { origins(activity).size == 2 }

        // Row 1 is 甲站. Clicking it sets a result that the contract decodes into a book with that
        // source's origin.
        rows(activity)[1].performClick()
        val picked = contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent)!!
        assertEquals("https://books.example/a", picked.origin)
        assertEquals("三国演义", picked.name)
    }

    @Test
    fun refreshSearchesTheEnabledSourcesAgainAndBackReturnsNothing() {
        val activity = open()
        // Source A is disabled in the database before the refresh, so the new search must skip it.
        appDb.bookSourceDao.update(appDb.bookSourceDao.getBookSource("https://books.example/a")!!.apply { enabled = false })
        activity.findViewById<View>(R.id.btn_refresh).performClick()
        // The refresh restarts the search straight away, so the stop icon shows before any idling.
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.iv_stop).visibility)
        waitFor { searched(activity) && origins(activity) == listOf("乙站") }

        activity.onBackPressed()
        // Back sets no usable result, and parseResult turns that into null.
        assertNull(contract.parseResult(shadowOf(activity).resultCode, shadowOf(activity).resultIntent))
    }
}
