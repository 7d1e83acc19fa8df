/*
 * Checks the start-up screen WelcomeActivityNew under Robolectric. Each test seeds the database or
 * ActivityUtils flags and points the server property at a server, then builds the activity. The
 * server is the shared StubServerProcess, a fresh one over an empty temp folder, or a closed port.
 * awaitTrue pumps the main looper until the database and settings reflect the answers. Started
 * activities are drained from the shadow application and reversed into launch order.
 * afterSplashDelay advances the looper clock 1.5 s, so the delayed jump to MainActivity runs.
 */
package com.seldara.yedw.ui.welcome

import android.Manifest
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Looper
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.data.appDb
import com.seldara.yedw.data.entities.BookHidden
import com.seldara.yedw.data.entities.Cache
import com.seldara.yedw.data.entities.SearchBook
import com.seldara.yedw.ui.book.read.clearReaderSetting
import com.seldara.yedw.ui.book.read.ReadBookActivity
import com.seldara.yedw.ui.book.read.readerBookUrl
import com.seldara.yedw.ui.book.read.reading
import com.seldara.yedw.ui.book.read.shown
import com.seldara.yedw.ui.book.read.storeReaderBook
import com.seldara.yedw.ui.book.read.tap
import com.seldara.yedw.ui.idleUntil
import model.ReadBook
import org.robolectric.annotation.GraphicsMode
import com.seldara.yedw.ui.main.MainActivity
import config.AppConfig
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import utils.ActivityUtils
import java.net.ServerSocket
import java.time.Duration
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class WelcomeActivityNewTest {
    /**
     * TemporaryFolder gives each test an empty folder and deletes it afterwards. One test serves
     * such a folder to get a server with no forbidden list.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @After
    fun clearSetting() {
        clearReaderSetting()
    }

    private fun launch(intent: Intent? = null) = Robolectric.buildActivity(WelcomeActivityNew::class.java, intent).setup().get()

    /** Runs the main thread's posted work until [done] holds (the requests answer on other threads). */
    private fun awaitTrue(done: () -> Boolean) {
        // Up to 1200 rounds with 25 ms sleeps gives about 30 seconds plus check time before
        // failing.
        repeat(1200) {
            // The condition is read before idling but acted on after it. The looper therefore runs
            // once more after it holds, so work posted by the last reply still runs.
            val finished = done()
            shadowOf(Looper.getMainLooper()).idle()
            if (finished) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Blocks for one emission of the hidden-books flow and keeps the names in emitted order.
     */
    private fun hiddenNames() = runBlocking { appDb.bookHiddenDao.flowAllHidden().first() }.map { it.name }

    /**
     * Runs raw SQL and returns the first column of every row as a string. use closes the cursor.
     */
    private fun rows(sql: String) = appDb.openHelper.readableDatabase.query(sql).use { c ->
        generateSequence { if (c.moveToNext()) c.getString(0) else null }.toList()
    }

    /**
     * idleFor moves the looper clock forward, running tasks delayed by up to 1.5 s without real
     * waiting.
     */
    private fun afterSplashDelay() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500))

    /** The activities started since the last call, in order. */
    private fun started() = generateSequence { shadowOf(app).nextStartedActivity }.toList().reversed()

    /**
     * Seeds SMS open, a hidden 旧书, one expired and one future cache row, a search book two days
     * old and a new one. After the server answers, several changes must show. The drainage
     * interval is 5 and SMS verify is off. The hidden list is replaced by the server's two names,
     * and the expired row and the old search book are gone. Before the delay, only a
     * three-permission request starts. After it, MainActivity starts with first_enter and the
     * screen finishes.
     */
    @Test
    fun storesTheConfigReplacesHiddenBooksClearsExpiredRowsThenOpensMain() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url)
        ActivityUtils.setSmsOpen(app, true)
        appDb.bookHiddenDao.insert(BookHidden().apply { name = "旧书" })
        val now = System.currentTimeMillis()
        appDb.cacheDao.insert(Cache().apply { key = "past"; deadline = now - 1 }, Cache().apply { key = "future"; deadline = now + 60_000 })
        appDb.searchBookDao.insert(
            SearchBook().apply { bookUrl = "old"; time = now - TimeUnit.DAYS.toMillis(2) }, SearchBook().apply { bookUrl = "new" }
        )

        val welcome = launch()
        // Waiting on all four conditions means none of the server's effects is pending when the
        // assertions read them.
        awaitTrue {
            ActivityUtils.getDrainageInterval(app) == 5L && hiddenNames().size == 2 &&
                rows("SELECT key FROM caches").size == 1 && rows("SELECT bookUrl FROM search_books").size == 1
        }
        assertFalse(ActivityUtils.isSmsVerifyOpen(app))
        assertEquals("https://config.example/res/sms.html", ActivityUtils.getUrl(app))
        assertEquals(listOf("禁书样本", "%违禁"), hiddenNames())
        assertEquals(listOf("future"), rows("SELECT key FROM caches"))
        assertEquals(listOf("new"), rows("SELECT bookUrl FROM search_books"))
        val permissions = started().single()
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, permissions.action)
        assertEquals(
            listOf(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE),
            permissions.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)!!.toList()
        )

        afterSplashDelay()
        val main = started().single()
        assertEquals(MainActivity::class.java.name, main.component!!.className)
        assertTrue(main.getBooleanExtra("first_enter", false))
        assertTrue(welcome.isFinishing)
    }

    private fun serverDown() {
        // Port 0 picks a free port, and closing the socket releases it, so requests there find
        // nothing listening.
        val closedPort = ServerSocket(0).use { it.localPort }
        System.setProperty(ServerSetting.PROPERTY, "http://127.0.0.1:$closedPort")
    }

    @Test
    fun withTheServerDownItStillOpensMainAndTheReaderAboveIt() {
        serverDown()
        AppConfig.isAutoOpenRead = true
        // Two launches run in one process. getBooleanExtra defaults to true here, so the second
        // launch passes only if the extra is present and false.
        repeat(2) { launchNumber ->
            launch()
            afterSplashDelay()
            // drop(1) skips the permission request, and destructuring takes the next two starts.
            // Fewer than three starts fails with IndexOutOfBoundsException.
            val (main, reader) = started().drop(1) // after the permission request
            assertEquals(MainActivity::class.java.name, main.component!!.className)
            assertEquals(launchNumber == 0, main.getBooleanExtra("first_enter", true)) // first entry of the process
            assertEquals(ReadBookActivity::class.java.name, reader.component!!.className)
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the reader's pages
    fun theReaderOpenedAtStartShowsTheBookReadLastAtItsPlace() {
        // A stored book is moved on one page by a tap at 90% of the width and height, so the
        // reader must reopen it at index 1.
        storeReaderBook()
        tap(reading(), 0.9f, 0.9f) // the next page
        AppConfig.isAutoOpenRead = true
        launch()
        afterSplashDelay()
        // The started intent is only recorded, so the reader is built from it here to check what
        // it shows.
        val reader = Robolectric.buildActivity(ReadBookActivity::class.java, started().last()).setup().get()
        idleUntil("the book read last") { shown(reader).lines.isNotEmpty() }
        assertEquals(readerBookUrl to 1, ReadBook.book!!.bookUrl to shown(reader).index)
    }

    @Test
    fun withSplashAdsOnTheNoAdAnswerGoesOnToMainAfterOneSecond() {
        serverDown()
        ActivityUtils.setAdOpen(app, true)
        ActivityUtils.setGuideOpen(app, true)
        val welcome = launch()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000))
        assertTrue(welcome.findViewById<TextView>(R.id.tv_log).text.endsWith("全部请求失败了\n"))
        assertEquals(MainActivity::class.java.name, started().last().component!!.className)
    }

    @Test
    fun broughtToFrontItJustFinishes() {
        // With FLAG_ACTIVITY_BROUGHT_TO_FRONT the screen is finishing right after setup. Three
        // seconds of looper time, longer than the 1.5 s splash delay, pass without any start, not
        // even the permission request.
        val welcome = launch(Intent().addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT))
        assertTrue(welcome.isFinishing)
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(emptyList<Intent>(), started())
    }

    @Test
    fun aNotFoundForbiddenListClearsTheHiddenBooks() {
        appDb.bookHiddenDao.insert(BookHidden().apply { name = "旧书" })
        // The fresh server serves an empty folder, so the forbidden list is not found, and the
        // stored 旧书 must be removed.
        StubServerProcess(tmp.newFolder()).use { server ->
            System.setProperty(ServerSetting.PROPERTY, server.url)
            launch()
            awaitTrue { hiddenNames().isEmpty() }
        }
    }
}
