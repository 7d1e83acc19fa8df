/*
 * Checks the SMS notice screen: it uses the light app theme as a floating window 80% of the
 * display wide and 250 dp high, its text scrolls with a visible scrollbar, its button opens a URL
 * stored through ActivityUtils or toasts when none is stored, the back key leaves it open, and the
 * night mask exists but stays hidden. withSms launches a fresh activity per block, so the URL
 * stored between the two launches in the button test is seen only by the second.
 */
package com.seldara.yedw.ui.config

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.net.Uri
import android.text.Spannable
import android.text.method.ScrollingMovementMethod
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import config.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import util.DimenUtil
import utils.ActivityUtils

@RunWith(RobolectricTestRunner::class)
class SmsActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    private fun withSms(block: (SmsActivity) -> Unit) {
        ActivityScenario.launch(SmsActivity::class.java).use { it.onActivity(block) }
    }

    @Test
    fun opensAsADialogOnBaseActivity() = withSms { activity ->
        assertEquals(R.style.AppTheme_Light, shadowOf(activity).callGetThemeResId())
        assertTrue(activity.window.isFloating)
        val text = activity.findViewById<TextView>(R.id.o)
        assertEquals(activity.getString(R.string.sms_content), text.text.toString())
        @Suppress("DEPRECATION")
        val width = activity.windowManager.defaultDisplay.width
        // The width is truncated to an int, e.g. a 1080-pixel display gives 864.
        assertEquals((width * 0.8).toInt(), activity.window.attributes.width)
        // The height goes through the app's dp conversion, so it follows the screen density.
        assertEquals(DimenUtil.dpToPx(activity, 250.0), activity.window.attributes.height)
    }

    @Test
    fun textScrolls() = withSms { activity ->
        val text = activity.findViewById<TextView>(R.id.o)
        assertTrue(text.movementMethod is ScrollingMovementMethod)
        assertFalse(text.isScrollbarFadingEnabled)
        val down = KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_DOWN)
        // A D-pad down sent straight to the movement method scrolls one line, so scrollY rises
        // above 0 only when the text is taller than the view.
        text.movementMethod.onKeyDown(text, text.text as Spannable, down.keyCode, down)
        assertTrue(text.scrollY > 0)
    }

    @Test
    fun buttonOpensTheStoredUrlOrToastsWithoutOne() {
        withSms { activity ->
            activity.findViewById<View>(R.id.r).performClick()
            // No URL is stored yet, so the tap toasts and starts nothing.
            assertEquals("请联网后重启", ShadowToast.getTextOfLatestToast())
            assertNull(shadowOf(app).nextStartedActivity)
        }
        // Stored between launches, so only the second screen sees it.
        ActivityUtils.setUrl(app, "https://sms.example/verify")
        withSms { activity ->
            activity.findViewById<View>(R.id.r).performClick()
            val intent = shadowOf(app).nextStartedActivity
            assertEquals(Intent.ACTION_VIEW, intent.action)
            assertEquals(Uri.parse("https://sms.example/verify"), intent.data)
        }
    }

    @Test
    fun backKeyDoesNotCloseIt() = withSms { activity ->
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
        activity.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        assertFalse(activity.isFinishing)
    }

    @Test
    fun nightMaskStaysOffOutsideTheReader() {
        // Night theme is switched on first so the mask is added, yet it stays gone on this screen.
        AppConfig.isNightTheme = true
        withSms { activity ->
            val content = activity.findViewById<ViewGroup>(android.R.id.content)
            // The mask is taken as the last child of the content frame, drawn above the layout.
            val mask = content.getChildAt(content.childCount - 1)
            assertEquals(activity.getColor(R.color.night_color), (mask.background as ColorDrawable).color)
            assertEquals(View.GONE, mask.visibility)
        }
    }
}
