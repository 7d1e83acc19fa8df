/*
 * Exercises BaseActivity's confirm dialogs, loading dialog, APK install permission flow and
 * use-time tracking by launching the real SmsActivity under Robolectric and calling its protected
 * helpers through reflection. Each test opens its own ActivityScenario and works inside
 * onActivity, on the main thread, so dialogs and fragments can be inspected right after the calls.
 * The call helper finds a method by name and argument count, and withText walks the view tree for
 * a label to tap, so a test can drive a dialog without knowing its layout ids.
 */
package com.seldara.yedw.base

import android.app.Activity
import android.app.Dialog
import android.os.Looper
import android.provider.Settings
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.seldara.yedw.App
import com.seldara.yedw.AppPaths
import com.seldara.yedw.ui.config.SmsActivity
import com.seldara.yedw.widget.LoadingDialog
import dialog.ConfirmDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import utils.ActivityUtils
import java.io.File

/** Rules of BaseActivity, run on the real SmsActivity (its protected helpers called by name). */
@RunWith(RobolectricTestRunner::class)
class BaseActivityTest {
    /**
     * A getter rather than a stored value, so the application is looked up each time it is used.
     */
    private val app: App get() = ApplicationProvider.getApplicationContext()

    /**
     * Looks only at methods declared on BaseActivity itself, not on SmsActivity or other
     * supertypes, and takes the first whose name and parameter count match. Overloads with the
     * same count can't be told apart, and no match throws NoSuchElementException. Boolean
     * arguments arrive boxed and invoke unboxes them for primitive parameters.
     */
    private fun BaseActivity<*>.call(name: String, vararg args: Any?) =
        BaseActivity::class.java.declaredMethods
            .first { it.name == name && it.parameterCount == args.size }
            .apply { isAccessible = true }
            .invoke(this, *args)

    /**
     * Depth-first search that returns the first TextView whose whole text equals the given string,
     * or null when nothing matches.
     */
    private fun View.withText(text: String): View? = when {
        this is TextView && this.text.toString() == text -> this
        // Children are searched in index order and the search stops at the first subtree that
        // yields a match, so an earlier sibling wins over a later one.
        this is ViewGroup -> (0 until childCount).firstNotNullOfOrNull { getChildAt(it).withText(text) }
        else -> null
    }

    @Test
    fun confirmDialogHandsTheTappedButtonToTheListener() {
        // Records the callbacks in the order they fire, so one assertion checks both which button
        // maps to which callback and their sequence.
        val calls = ArrayList<String>()
        val listener = object : ConfirmDialog.Listener {
            override fun onConfirm(dialog: Dialog) { calls.add("confirm") }
            override fun onCancel(dialog: Dialog) { calls.add("cancel") }
        }
        ActivityScenario.launch(SmsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.call("showConfirmDialog", "清除？", "确定", "取消", false, listener)
                // ShadowDialog tracks the last dialog shown, which here is the one the
                // showConfirmDialog call just opened.
                val dialog = ShadowDialog.getLatestDialog()
                val root = dialog.window!!.decorView
                // Tapping confirm and then cancel must produce exactly one entry each, in that
                // order.
                root.withText("确定")!!.performClick()
                root.withText("取消")!!.performClick()
                assertEquals(listOf("confirm", "cancel"), calls)
                // The dialog is still showing after both taps, so these buttons only report to the
                // listener and leave dismissing to it.
                assertTrue(dialog.isShowing)

                // The keyed variant takes its Boolean first rather than fourth. With false passed,
                // a full Back press (down, then up) must leave the dialog showing.
                activity.call("showConfirmDialogWithKey", false, "退出？", "确定", "取消", listener)
                val keyed = ShadowDialog.getLatestDialog()
                keyed.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
                keyed.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
                assertTrue(keyed.isShowing)
            }
        }
    }

    @Test
    fun loadingDialogShowsItsMessageUntilDismissed() {
        ActivityScenario.launch(SmsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.call("showLoading", "加载中")
                // The loading dialog is a fragment, and its transaction is only carried out when
                // the looper runs, so the fragment can't be found by tag until after this idle.
                shadowOf(Looper.getMainLooper()).idle()
                // The cast fails if some other fragment holds this tag.
                val loading = activity.supportFragmentManager.findFragmentByTag("iosLoadingDialog") as LoadingDialog
                val dialog = loading.requireDialog()
                assertTrue(dialog.isShowing)
                assertTrue(dialog.window!!.decorView.withText("加载中") != null)
                // A tap outside the dialog must not close it.
                assertFalse(shadowOf(dialog).isCancelableOnTouchOutside)

                activity.call("dismissLoading")
                // Removal is also a fragment transaction, so the looper has to run again before
                // the tag stops resolving.
                shadowOf(Looper.getMainLooper()).idle()
                assertNull(activity.supportFragmentManager.findFragmentByTag("iosLoadingDialog"))
            }
        }
    }

    @Test
    fun unknownSourcesStillDeniedOnReturnAreNotAskedForAgain() {
        // The parent folders are made first, because writeText does not create missing
        // directories.
        val apk = File(AppPaths.downloadPath, "u.apk").apply { parentFile!!.mkdirs(); writeText("apk") }
        // With installs from unknown sources refused, installApkWithPermission has to send the
        // user to the system settings screen for that permission first.
        shadowOf(app.packageManager).setCanRequestPackageInstalls(false)
        ActivityScenario.launch(SmsActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                activity.installApkWithPermission(apk)
                val settings = shadowOf(activity).nextStartedActivity
                assertEquals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, settings.action)
                // The result reaches the activity while the permission is still refused.
                shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null) // back without allowing
                // After a refusal on return there is neither a second trip to settings nor an
                // installer launch.
                assertNull(shadowOf(activity).nextStartedActivity)
            }
        }
    }

    @Test
    fun useTimeIsAddedOnPause() {
        // A starting total of five hours (5 × 3,600,000 = 18,000,000 ms), so anything the activity
        // adds shows as a rise above it.
        val before = 5 * 3_600_000L
        ActivityUtils.putUseTime(app, before)
        // Wall-clock start of the test; nothing the activity adds may exceed the time that has
        // actually passed since here.
        val start = System.currentTimeMillis()
        ActivityScenario.launch(SmsActivity::class.java).use { scenario ->
            scenario.moveToState(Lifecycle.State.STARTED)
            val afterFirst = ActivityUtils.getUseTime(app)
            // A second resume and pause; the total must keep growing from the first reading rather
            // than start over.
            scenario.moveToState(Lifecycle.State.RESUMED)
            scenario.moveToState(Lifecycle.State.STARTED)
            val afterSecond = ActivityUtils.getUseTime(app)
            val elapsed = System.currentTimeMillis() - start
            // Both bounds use the elapsed time: with before = 18,000,000 and, say, 40 ms elapsed,
            // each reading must lie in 18,000,000..18,000,040.
            assertTrue(afterFirst in before..before + elapsed)
            // Requiring afterSecond to be at least afterFirst shows that a pause adds to the
            // stored total instead of replacing it.
            assertTrue(afterSecond in afterFirst..before + elapsed)
        }
    }
}
