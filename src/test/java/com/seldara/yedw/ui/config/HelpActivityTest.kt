/*
 * Checks that the help screen opens as a floating window with a four-page pager and four dot views
 * that follow the current page, and that the close icon finishes it.
 */
package com.seldara.yedw.ui.config

import android.graphics.drawable.GradientDrawable
import android.view.View
import androidx.test.core.app.ActivityScenario
import androidx.viewpager.widget.ViewPager
import com.lapian.cleanphone.R
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HelpActivityTest {
    @Test
    fun fourPagesWithDotsThatFollowAndCloseFinishes() {
        System.setProperty(ServerSetting.PROPERTY, StubServerProcess.shared.url) // its update check
        ActivityScenario.launch(HelpActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                assertTrue(activity.window.isFloating)
                val pager = activity.findViewById<ViewPager>(R.id.vp)
                assertEquals(4, pager.adapter!!.count)
                val dots = listOf(R.id.v_1, R.id.v_2, R.id.v_3, R.id.v_4).map { activity.findViewById<View>(it) }
                // A dot counts as lit when its background fill is the accent colour; the list
                // follows the page order.
                fun lit() = dots.map { (it.background as GradientDrawable).color!!.defaultColor == activity.getColor(R.color.accent) }
                // Setting currentItem directly moves the page and the dots update without running
                // the looper.
                pager.currentItem = 2
                assertEquals(listOf(false, false, true, false), lit())
                pager.currentItem = 3
                assertEquals(listOf(false, false, false, true), lit())

                activity.findViewById<View>(R.id.iv_close).performClick()
                assertTrue(activity.isFinishing)
            }
        }
    }
}
