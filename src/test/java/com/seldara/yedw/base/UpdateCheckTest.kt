/*
 * Drives BaseActivity's update check on SmsActivity against a StubServerProcess, whose address is
 * handed to the app through the ServerSetting system property before each launch. The check helper
 * launches the screen, starts the check, then spins the main looper until the app's OkHttp
 * dispatcher has no running calls, so the network reply and the main-thread work it posts have
 * both run before any assertion. Use time, the ignore flag and forceDiff are written and read
 * through ActivityUtils, which is how the tests set up and observe the conditions for showing the
 * update dialog.
 */
package com.seldara.yedw.base

import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ProgressBar
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seldara.yedw.App
import com.seldara.yedw.AppPaths
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.ui.config.SmsActivity
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.ActivityUtils
import java.io.File

/**
 * BaseActivity's update check against the stand-in server, run on the real SmsActivity the way a screen
 * with update checks enabled runs it from onCreate (`checkUpdateIfNeeded(true)`).
 */
@RunWith(RobolectricTestRunner::class)
class UpdateCheckTest {
    /**
     * Gives each test a fresh folder for its own server data; JUnit deletes it afterwards.
     */
    @get:Rule
    val tmp = TemporaryFolder()
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @After
    fun clearSetting() {
        // Cleared so a later test does not reach a server started for this one.
        System.clearProperty(ServerSetting.PROPERTY)
        // FileProvider's cached roots are dropped too, since the next test's app gets new folders
        // and a cached root would still point at this test's.
        forgetFileProviderRoots()
    }

    /** Checks for an update on a launched screen and runs the main thread's work until the check is done. */
    private fun check(server: StubServerProcess, block: (SmsActivity) -> Unit) {
        // Set before the launch so the screen's requests go to this server.
        System.setProperty(ServerSetting.PROPERTY, server.url)
        ActivityScenario.launch(SmsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.checkUpdateIfNeeded(true)
                // Waits for the HTTP call to finish; await also idles the looper, so the reply's
                // handling that is posted back to the main thread runs before block.
                await { app.okHttpClient.dispatcher.runningCallsCount() == 0 }
                block(activity)
            }
        }
    }

    /**
     * Polls at most 1200 times, 25 ms apart, which is about 30 seconds before failing.
     */
    private fun await(done: () -> Boolean) {
        repeat(1200) {
            // The condition is read before idling, so even once it holds the looper is idled one
            // more time and work posted by the finishing call is processed before returning.
            val finished = done()
            shadowOf(Looper.getMainLooper()).idle()
            if (finished) return
            Thread.sleep(25)
        }
        throw AssertionError("timed out")
    }

    /**
     * Flattens the view tree in pre-order, with the view itself first.
     */
    private fun View.all(): List<View> =
        listOf(this) + if (this is ViewGroup) (0 until childCount).flatMap { getChildAt(it).all() } else emptyList()

    /**
     * Takes the first Button in the latest dialog whose text equals the label, and throws
     * NoSuchElementException if there is none.
     */
    private fun updateDialogButton(text: String) =
        ShadowDialog.getLatestDialog().window!!.decorView.all().first { it is Button && it.text == text }

    @Test
    fun aNewerVersionIsOfferedOnceUseTimePassesForceDiffAndIgnoringIsStored() {
        // The first check must show no dialog at all; ShadowDialog returns null when no dialog has
        // been shown.
        check(StubServerProcess.shared) { assertNull(ShadowDialog.getLatestDialog()) } // use time 0, forceDiff 0
        // One unit of use time is enough to exceed a forceDiff of 0.
        ActivityUtils.putUseTime(app, 1)
        check(StubServerProcess.shared) {
            assertTrue(ShadowDialog.getLatestDialog().isShowing)
            // Choosing ignore must both close the dialog and store the choice that
            // ActivityUtils.isUpdateIgnored reports.
            updateDialogButton("忽略").performClick()
            assertFalse(ShadowDialog.getLatestDialog().isShowing)
            assertTrue(ActivityUtils.isUpdateIgnored(app))
        }
    }

    @Test
    fun updateDownloadsTheApkWithProgressAndOpensTheInstaller() {
        // Use time above the bundled forceDiff, so the dialog appears.
        ActivityUtils.putUseTime(app, 1)
        check(StubServerProcess.shared) {
            val dialog = ShadowDialog.getLatestDialog()
            updateDialogButton("更新").performClick()
            // peek leaves the intent in place, so it can be taken and checked below; waiting for
            // it covers the whole download as well as the installer launch.
            await { shadowOf(app).peekNextStartedActivity() != null }
            assertFalse(dialog.isShowing)
            val apk = File(AppPaths.downloadPath, "yedw-2.apk")
            // The saved file must match the server's file byte for byte.
            assertArrayEquals(File("stubs/server/data/app/update/yedw-2.apk").readBytes(), apk.readBytes())
            // The dialog's only ProgressBar must end at 100 once the whole file has arrived.
            assertEquals(100, dialog.window!!.decorView.all().filterIsInstance<ProgressBar>().single().progress)
            val install = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, install.action)
            assertEquals("application/vnd.android.package-archive", install.type)
            // The installer gets a content URI under the provider's download root rather than a
            // file path.
            assertEquals("content://com.lapian.cleanphone.fileProvider/download/yedw-2.apk", install.data.toString())
            // Without the read grant, the installer could not open that content URI.
            assertTrue(install.flags and Intent.FLAG_GRANT_READ_URI_PERMISSION != 0)
        }
    }

    @Test
    fun anOlderVersionShowsNothing() {
        // Server data of its own, so lastVersion and forceDiff can differ from the bundled set.
        val data = tmp.newFolder()
        File(data, "app/update").mkdirs()
        File(data, "app/update/Update.json").writeText("""{"lastVersion": 1, "forceDiff": 7, "url": "/a.apk", "force": false}""")
        // Use time 100 exceeds forceDiff 7, so the missing dialog must come from the version
        // alone.
        ActivityUtils.putUseTime(app, 100)
        // A separate server process for this data, which use closes at the end.
        StubServerProcess(data).use { server ->
            check(server) {
                // The reply's forceDiff is stored even when no update is offered.
                assertEquals(7L, ActivityUtils.getForceDiff(app))
                assertNull(ShadowDialog.getLatestDialog())
            }
        }
    }
}

/** FileProvider keeps an authority's folders in a static cache, and Robolectric gives each test new ones. */
fun forgetFileProviderRoots() =
    androidx.core.content.FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.let { (it.get(null) as MutableMap<*, *>).clear() }
