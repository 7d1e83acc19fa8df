/*
 * Builds MainActivity under Robolectric and taps ll_mine to show the My tab, then checks what it
 * shows and where its rows lead. Data goes in through appDb DAOs and default shared preferences
 * before the tab opens. A local waitUntil idles the main looper in five-millisecond steps until
 * the shown text matches, and fails after ten seconds. Started activities are read back from the
 * shadow application. The clear-cache dialog is found by walking its view tree for a text.
 */
package com.seldara.yedw.ui.main.my

import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.Bookmark
import com.seldara.yedw.data.entities.Cache
import com.seldara.yedw.data.entities.ReadRecord
import com.seldara.yedw.ui.about.ReadRecordActivity
import com.seldara.yedw.ui.book.bookmark.AllBookmarkActivity
import com.seldara.yedw.ui.book.source.manage.BookSourceActivity
import com.seldara.yedw.ui.config.BackupConfigActivity
import com.seldara.yedw.ui.config.SettingActivity
import com.seldara.yedw.ui.main.MainActivity
import com.seldara.yedw.utils.defaultSharedPreferences
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File

/** The "My" tab, opened in the main screen by its tab. */
@RunWith(RobolectricTestRunner::class)
class MyFragmentTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun pointAtStandInServer() {
        // Set before each test so every activity it builds already sees the shared stub server's
        // url.
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
    }

    @After
    fun clearSetting() {
        // Cleared because system properties outlive a single test in the JVM.
        System.clearProperty(ServerSetting.PROPERTY)
    }

    private fun openMy(): MainActivity = Robolectric.buildActivity(MainActivity::class.java).setup().get().also {
        it.findViewById<View>(R.id.ll_mine).performClick()
    }

    private fun waitUntil(done: () -> Boolean) {
        // The deadline is ten seconds from the call. The check runs before each idle, so a
        // condition already true returns without idling.
        val end = System.currentTimeMillis() + 10_000
        while (!done()) {
            assertTrue("timed out", System.currentTimeMillis() < end)
            // Running posted main-thread work lets replies from other threads reach the views, and
            // the short sleep gives those threads time to answer.
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(5)
        }
    }

    private fun MainActivity.text(id: Int) = findViewById<TextView>(id).text.toString()

    /**
     * Depth-first search that returns the first TextView whose text equals the string, or null.
     * Children are searched in index order.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    /**
     * totalReadTime is stored in milliseconds: 90 minutes shows as 1 hour and 30 minutes. Two
     * bookmarks and three records show as 2 and 3. After a third bookmark is inserted, switching
     * to ll_jingxuan and back must show 3.
     */
    @Test
    fun showsReadTimeAndTheCountsOfBookmarksAndRecords() {
        app.defaultSharedPreferences.edit().putLong("totalReadTime", 90 * 60_000L).apply() // 1 h 30 min
        appDb.bookmarkDao.insert(Bookmark().apply { time = 1 }, Bookmark().apply { time = 2 })
        appDb.readRecordDao.insert(*listOf("甲", "乙", "丙").map { ReadRecord().apply { bookName = it } }.toTypedArray())
        val activity = openMy()
        // The counts arrive after the tab opens, so the test waits on the record count before
        // reading the other three at once.
        waitUntil { activity.text(R.id.tv_read_record_count) == "3" }
        assertEquals(listOf("1", "30", "2"), listOf(R.id.tv_read_hours, R.id.tv_read_minutes, R.id.tv_bookmark_count).map { activity.text(it) })

        appDb.bookmarkDao.insert(Bookmark().apply { time = 3 }) // counted again when the tab shows again
        activity.findViewById<View>(R.id.ll_jingxuan).performClick()
        activity.findViewById<View>(R.id.ll_mine).performClick()
        waitUntil { activity.text(R.id.tv_bookmark_count) == "3" }
    }

    /**
     * Each of the five rows must start its own screen. The update row must set both
     * isCheckingUpgrade and isManualUpgradeCheck. Clear cache asks through a dialog showing
     * clear_cache text. Confirming with 确定 deletes a file in cacheDir, empties the caches table
     * and toasts clear_cache_success.
     */
    @Test
    fun rowsOpenTheirScreensCheckForUpdatesAndClearTheCache() {
        val activity = openMy()
        val rows = mapOf(R.id.item_read_record to ReadRecordActivity::class.java, R.id.item_all_bookmark to AllBookmarkActivity::class.java,
            R.id.item_book_source to BookSourceActivity::class.java, R.id.item_backup to BackupConfigActivity::class.java,
            R.id.item_setting to SettingActivity::class.java)
        for ((row, screen) in rows) {
            activity.findViewById<View>(row).performClick()
            // nextStartedActivity removes the intent it returns, so each row is checked against
            // only the start its own click made.
            assertEquals(screen.name, shadowOf(app).nextStartedActivity.component!!.className)
        }

        activity.findViewById<View>(R.id.item_update).performClick()
        assertTrue(app.isCheckingUpgrade && app.isManualUpgradeCheck)

        val cached = File(activity.cacheDir, "page.tmp").apply { writeText("x") }
        appDb.cacheDao.insert(Cache().apply { key = "config" })
        activity.findViewById<View>(R.id.item_clear_cache).performClick()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.window!!.decorView.withText(app.getString(R.string.clear_cache)) != null)
        dialog.window!!.decorView.withText("确定")!!.performClick()
        assertFalse(cached.exists())
        // Counting through a raw query reads the table itself, not a cached DAO result.
        assertEquals(0, appDb.query("SELECT * FROM caches", null).use { it.count })
        assertEquals(app.getString(R.string.clear_cache_success), ShadowToast.getTextOfLatestToast())
    }
}
