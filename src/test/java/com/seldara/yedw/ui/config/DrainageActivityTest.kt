/*
 * Tests the notice screen that shows a JSON notice served from the server named by the system
 * property. withNotice sets that property, launches the activity and waits until the action button
 * has text or the activity is finishing, so each block sees either a filled screen or a failed
 * load. The shared server supplies a forced notice; the second test runs its own server on a
 * temporary folder and rewrites api/drainage.json between launches to try type 0 and type 2; the
 * last points at a local port the test expects to fail.
 */
package com.seldara.yedw.ui.config

import android.content.ClipboardManager
import android.content.Context
import android.content.Intent
import android.graphics.drawable.GradientDrawable
import android.net.Uri
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ActivityScenario
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.ServerSetting
import com.seldara.yedw.StubServerProcess
import com.seldara.yedw.ui.idleUntil
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.nio.file.Files

@RunWith(RobolectricTestRunner::class)
class DrainageActivityTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()

    /** Shows the notice served by [server]; [block] runs once it is filled in. */
    private fun withNotice(server: String, block: (DrainageActivity) -> Unit) {
        // Set before the launch so the load the activity starts reads this address.
        System.setProperty(ServerSetting.PROPERTY, server)
        ActivityScenario.launch(DrainageActivity::class.java).use { scenario ->
            scenario.onActivity { activity ->
                val sub = activity.findViewById<TextView>(R.id.tv_sub)
                // Either outcome ends the wait: button text means the notice loaded, finishing
                // means the load failed and the screen closed itself.
                idleUntil("the notice") { sub.text.isNotEmpty() || activity.isFinishing }
                block(activity)
            }
        }
    }

    private fun text(activity: DrainageActivity, id: Int) = activity.findViewById<TextView>(id).text.toString()

    @Test
    fun forcedNoticeFromTheServerHidesCancelAndItsTypeOneButtonCloses() =
        withNotice(StubServerProcess.shared.url) { activity ->
            assertEquals("关注公众号", text(activity, R.id.tv_title))
            assertEquals("关注公众号，新书上架第一时间知道。", text(activity, R.id.tv_content))
            // A forced notice hides cancel, leaving the action button as the only way out.
            assertEquals(View.GONE, activity.findViewById<View>(R.id.tv_cancel).visibility)
            assertTrue(activity.findViewById<View>(R.id.tv_sub).background is GradientDrawable)
            // With type 1 the action button just closes the screen.
            activity.findViewById<View>(R.id.tv_sub).performClick()
            assertTrue(activity.isFinishing)
        }

    @Test
    fun typeZeroOpensTheUrlOtherTypesCopyTheNameAndCancelCloses() {
        val data = Files.createTempDirectory("drainage").toFile()
        // The server is started on data, so a file at this path is what it serves for the notice;
        // parent folders are made first.
        val notice = File(data, "api/drainage.json").apply { parentFile!!.mkdirs() }
        // type 0 carries a url and isForce false, so cancel is shown and the action button opens
        // the link.
        StubServerProcess(data).use { server ->
            notice.writeText("""{"title":"t","content":"c","isForce":false,"sub":"去看看","cancel":"取消","type":0,"url":"https://site.example/a","name":""}""")
            withNotice(server.url) { activity ->
                assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.tv_cancel).visibility)
                activity.findViewById<View>(R.id.tv_sub).performClick()
                val view = shadowOf(app).nextStartedActivity
                // The link is expected as an ACTION_VIEW intent for exactly the notice's url.
                assertEquals(Intent.ACTION_VIEW to Uri.parse("https://site.example/a"), view.action to view.data)
                activity.findViewById<View>(R.id.tv_cancel).performClick()
                assertTrue(activity.isFinishing)
            }
            // type 2 with a name: the action button copies the name to the clipboard and toasts
            // instead of opening anything.
            notice.writeText("""{"title":"t","content":"c","isForce":false,"sub":"复制","cancel":"取消","type":2,"url":"","name":"书友之家"}""")
            withNotice(server.url) { activity ->
                activity.findViewById<View>(R.id.tv_sub).performClick()
                val clip = (app.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager).primaryClip!!
                assertEquals("书友之家", clip.getItemAt(0).text.toString())
                idleUntil("the toast") { ShadowToast.getTextOfLatestToast() == "已复制公众号书友之家，请搜索关注" }
                // Copying leaves the screen open.
                assertTrue(!activity.isFinishing)
            }
        }
        // The temporary folder is removed after the server has closed.
        data.deleteRecursively()
    }

    @Test
    fun aFailedLoadClosesIt() = withNotice("http://127.0.0.1:1") { activity ->
        assertTrue(activity.isFinishing)
    }
}
