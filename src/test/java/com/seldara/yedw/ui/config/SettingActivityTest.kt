/*
 * Drives the settings screen and checks each control against the AppConfig values, preference keys
 * and LiveEventBus events the app reads. posts() attaches an observer that records every post on a
 * key as a string, so it is called before the actions it should see. pick() finds the only
 * NumberPicker in a dialog or popup, sets it and taps its confirm button. The tests cover switches
 * flipping from their defaults, pickers for threads, font scale and downloads with the events they
 * post, and the book-folder picker, version text and reset.
 */
package com.seldara.yedw.ui.config

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.NumberPicker
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.jeremyliao.liveeventbus.LiveEventBus
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.ui.idleUntil
import com.seldara.yedw.utils.defaultSharedPreferences
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class SettingActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    @Before
    fun server() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url) // its update check
    }

    private fun withSettings(block: (SettingActivity) -> Unit) {
        // Each block gets a freshly launched screen that is closed afterwards, so it reads the
        // current config.
        ActivityScenario.launch(SettingActivity::class.java).use { it.onActivity(block) }
    }

    /**
     * The observer is never removed, so the list keeps collecting for the rest of the test;
     * observing forever needs no lifecycle owner, so posts arrive at once.
     */
    private fun posts(key: String) = ArrayList<String>().also { list ->
        LiveEventBus.get<Any>(key).observeForever { list.add(it.toString()) }
    }

    /** Picks [value] in the number picker under [root] and taps its confirm button. */
    private fun pick(root: View, value: Int) {
        // Flattens the tree depth first with the root first, so pickers and buttons nested at any
        // depth are found.
        fun View.all(): List<View> = listOf(this) + ((this as? ViewGroup)?.let { g -> (0 until g.childCount).flatMap { g.getChildAt(it).all() } } ?: emptyList())
        // single() fails when the root holds no picker or more than one.
        root.all().filterIsInstance<NumberPicker>().single().value = value
        root.all().filterIsInstance<Button>().single { it.text == "确定" }.performClick()
    }

    private fun text(activity: Activity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun switchesWriteTheKeysTheAppReads() = withSettings { activity ->
        val notifyMain = posts("notifyMain")
        // These three start true, so one tap each must turn them off.
        assertTrue(AppConfig.immNavigationBar && AppConfig.isTransparentStatusBar && AppConfig.isShowDiscovery)
        // Each of the six switches is tapped exactly once.
        for (id in listOf(R.id.sb_navigation_bar, R.id.sb_status_bar, R.id.sb_show_discovery, R.id.sb_refresh, R.id.sb_jump, R.id.sb_process_text)) {
            activity.findViewById<View>(id).performClick()
        }
        // Runs what the taps queued on the main thread, such as event-bus delivery, before
        // anything is checked.
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertFalse(AppConfig.immNavigationBar)
        assertFalse(AppConfig.isTransparentStatusBar)
        assertFalse(AppConfig.isShowDiscovery)
        assertFalse(AppConfig.isAutoRefresh)
        // This one is expected true after its single tap.
        assertTrue(AppConfig.isAutoOpenRead)
        // Read straight from the default preferences with true as the default, so only a stored
        // false passes.
        assertFalse(app.defaultSharedPreferences.getBoolean("process_text", true))
        // Six taps give a single notifyMain post, carrying true.
        assertEquals(listOf("true"), notifyMain)
    }

    @Test
    fun pickersSetThreadsFontScaleAndDownloadsAndPostTheirEvents() {
        val threadCount = posts("threadCount")
        val recreate = posts("RECREATE")
        withSettings { activity ->
            activity.findViewById<View>(R.id.ll_thread_num).performClick()
            // The thread count picker is the latest dialog; 12 is stored and the label follows at
            // once.
            pick(ShadowDialog.getLatestDialog().window!!.decorView, 12)
            assertEquals(12, AppConfig.threadNum)
            assertEquals("当前线程数 12", text(activity, R.id.tv_thread_num))

            assertEquals("1.0", text(activity, R.id.tv_font_scale))
            activity.findViewById<View>(R.id.ll_font_scale).performClick()
            // The font scale picker is a popup; picker value 12 shows as 1.2, the value divided by
            // ten.
            pick(shadowOf(app).latestPopupWindow.contentView, 12)
            assertEquals("1.2", text(activity, R.id.tv_font_scale))

            activity.findViewById<View>(R.id.ll_download_num).performClick()
            val popup = shadowOf(app).latestPopupWindow
            pick(popup.contentView, 30)
            assertEquals(30, AppConfig.prepareDownNum)
            assertEquals("30", text(activity, R.id.tv_download_num))
            // Confirming also dismisses the download popup.
            assertFalse(popup.isShowing)
            // Delivers the queued event posts before the scenario closes.
            shadowOf(android.os.Looper.getMainLooper()).idle()
        }
        // Across the three picks exactly one threadCount post and one RECREATE post are expected.
        assertEquals(1, threadCount.size)
        assertEquals(1, recreate.size)
        withSettings { assertEquals(1.2f, it.resources.configuration.fontScale) } // the app follows the scale
    }

    @Test
    fun folderIsPickedVersionShownAndResetRestoresTheDefaults() = withSettings { activity ->
        assertEquals("V1.0.0.official", text(activity, R.id.tv_version)) // version name and the manifest's channel
        activity.findViewById<View>(R.id.ll_book_folder).performClick()
        val pick = shadowOf(activity).nextStartedActivityForResult
        assertEquals(Intent.ACTION_OPEN_DOCUMENT_TREE, pick.intent.action)
        // A tree URI of the shape the external storage provider returns; its string form is stored
        // as it is.
        val tree = Uri.parse("content://com.android.externalstorage.documents/tree/primary%3ABooks")
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(tree))
        assertEquals(tree.toString(), AppConfig.bookFolder)

        // A changed value and a flipped switch give reset something to undo.
        AppConfig.threadNum = 3
        activity.findViewById<View>(R.id.sb_status_bar).performClick()
        activity.findViewById<View>(R.id.tv_reset).performClick()
        // Reset brings the thread count back to 40 and the label is redrawn at once; the toast
        // comes later, so it is polled.
        assertEquals(40, AppConfig.threadNum)
        assertTrue(AppConfig.isTransparentStatusBar)
        assertEquals("当前线程数 40", text(activity, R.id.tv_thread_num))
        idleUntil("the toast") { ShadowToast.getTextOfLatestToast() == "已恢复默认设置" }
    }
}
