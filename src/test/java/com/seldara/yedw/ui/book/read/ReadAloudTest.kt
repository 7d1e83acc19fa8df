/*
 * Robolectric tests of the reader's read-aloud and auto-page modes, with native graphics so pages
 * get laid out and ReaderBookOnShelf supplying a shelved book. Nothing starts services here as the
 * system would, so deliver builds one TTSReadAloudService on demand, passes it every intent the
 * app sent, and destroys it when the app asked for a stop. The first test walks through listening,
 * pausing with the media key, resuming into chapter two, pausing with Back, leaving the app and
 * stopping from the menu. The second checks the auto-page speed, crossing into the next chapter
 * and both ways of stopping.
 */
package com.seldara.yedw.ui.book.read

import android.content.Intent
import android.os.Looper
import android.speech.tts.TextToSpeech
import android.view.KeyEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.Button
import androidx.test.core.app.ApplicationProvider
import com.lapian.cleanphone.R
import com.seldara.yedw.App
import com.seldara.yedw.help.ReadBookConfig
import com.seldara.yedw.receiver.MediaButtonReceiver
import com.seldara.yedw.service.BaseReadAloudService
import com.seldara.yedw.service.TTSReadAloudService
import com.seldara.yedw.ui.book.read.page.ReadView
import com.seldara.yedw.ui.idleUntil
import com.seldara.yedw.ui.main.MainActivity
import model.ReadBook
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowTextToSpeech
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ReadAloudTest {
    private val app: App get() = ApplicationProvider.getApplicationContext()
    /**
     * A getter, so each use fetches the shadow of the current main looper.
     */
    private val looper get() = shadowOf(Looper.getMainLooper())

    @get:Rule
    val bookOnShelf = ReaderBookOnShelf()

    /**
     * Sends a tracked Back key-up straight to the reader, as after a real press, and returns
     * whether the reader consumed it.
     */
    private fun back(reader: ReadBookActivity) = reader.onKeyUp(KeyEvent.KEYCODE_BACK,
        KeyEvent(0, 0, KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK, 0, 0, 0, 0, KeyEvent.FLAG_TRACKING))

    private fun clickInDialog(text: String) {
        // Searches the dialog's view tree depth first for a button whose text equals the given
        // text exactly.
        fun find(v: View): Button? = if (v is Button && v.text == text) v
        else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(ShadowDialog.getLatestDialog().window!!.decorView)!!.performClick()
    }

    /**
     * Kept between deliver calls, so later intents reach the same service instance.
     */
    private var service: ServiceController<TTSReadAloudService>? = null

    /** Hands the intents the app sent to its service on, as the system would. */
    private fun deliver() {
        while (true) {
            val intent = shadowOf(app).nextStartedService ?: break
            (service ?: Robolectric.buildService(TTSReadAloudService::class.java, intent).create().also { service = it })
                .withIntent(intent).startCommand(0, 0)
        }
        // A stop request destroys the service and clears the field, so the next start builds a new
        // one.
        if (shadowOf(app).nextStoppedService != null) service!!.destroy().also { service = null }
    }

    @Test
    fun listenReadsFromThePageAndPausesResumesByKeysAndStopsFromItsDialog() {
        val reader = reading()
        // Turns to the next page first, so reading has to start from the page on screen rather
        // than the chapter start.
        reader.onKeyDown(KeyEvent.KEYCODE_PAGE_DOWN, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_PAGE_DOWN))
        val page = shown(reader)
        reader.onClickReadAloud()
        deliver()
        val tts = shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance())
        // The shadow engine never finishes its own setup, so success is reported by hand.
        tts.onInitListener.onInit(TextToSpeech.SUCCESS)
        val first = page.text.lines().first().trim()
        // Only the page's first line has been spoken at this point.
        assertEquals(listOf(first), tts.spokenTextList)
        val end = System.currentTimeMillis() + 10_000
        while (!page.lines.first().isReadAloud) { // the engine starts the utterance; the reader marks it
            assertTrue(System.currentTimeMillis() < end)
            // Runs one looper task at a time while only one utterance exists, so the reader's
            // marking is seen before a second utterance is queued.
            if (!looper.isIdle && tts.spokenTextList.size == 1) looper.runOneTask() else Thread.sleep(5)
        }
        val paragraph = page.lines.indexOfFirst { it.isParagraphEnd }
        // Lines up to and including the first paragraph end are marked as read aloud, and the rest
        // are not.
        assertEquals(page.lines.indices.map { it <= paragraph }, page.lines.map { it.isReadAloud })

        // The play/pause media key, sent to the receiver, must pause reading through a service
        // intent.
        app.sendBroadcast(Intent(Intent.ACTION_MEDIA_BUTTON).setClass(app, MediaButtonReceiver::class.java)
            .putExtra(Intent.EXTRA_KEY_EVENT, KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE)))
        looper.idle()
        deliver()
        assertTrue(BaseReadAloudService.pause)
        val spoken = tts.spokenTextList.size
        // While paused, a second of looper time must add no spoken text.
        looper.idleFor(Duration.ofSeconds(1))
        assertEquals(spoken, tts.spokenTextList.size)

        reader.onClickReadAloud() // resumes, then reads on into the next chapter
        deliver()
        assertFalse(BaseReadAloudService.pause)
        idleUntil("second chapter read") { tts.spokenTextList.any { it.startsWith("第二回") } }
        // While reading aloud, Back is consumed and pauses reading instead of leaving the reader.
        assertTrue(back(reader))
        deliver()
        assertTrue(BaseReadAloudService.pause)
        assertEquals(app.getString(R.string.read_aloud_pause), ShadowToast.getTextOfLatestToast())

        val main = Robolectric.buildActivity(MainActivity::class.java, Intent(app, MainActivity::class.java)
            .putExtra("first_enter", true)).setup().get()
        // Two Back presses on the main screen: a full down and up for each.
        repeat(2) {
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))
            main.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK))
        }
        assertTrue(main.isFinishing) // read-aloud runs: the app is left, not only hidden

        reader.showActionMenu()
        looper.idle()
        clickInDialog(app.getString(R.string.read_aloud_stop))
        deliver()
        assertFalse(BaseReadAloudService.isRun)
        // Stopping clears every read-aloud mark in the current chapter.
        assertTrue(ReadBook.curTextChapter!!.pages.all { p -> p.lines.none { it.isReadAloud } })
    }

    @Test
    fun autoPageScrollsAtItsSpeedIntoTheNextChapterAndStopsFromItsDialogOrBack() {
        val reader = reading()
        val view = reader.findViewById<ReadView>(R.id.read_view)
        ReadBookConfig.autoReadSpeed = 20
        // At speed 20 a page scrolls in 20 seconds, so one pixel takes 20000/height ms, rounded
        // down.
        val step = 20_000L / view.height // ms a pixel
        fun kept() = reader.window.attributes.flags and WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON != 0
        reader.autoPageStart()
        // Ten and a half pixel steps must give an offset of exactly 10 pixels.
        looper.idleFor(Duration.ofMillis(step * 10 + step / 2))
        assertEquals(10, reader.pageOffset)
        assertTrue(kept())
        looper.idleFor(Duration.ofSeconds(20))
        // Another 20 seconds finishes a page, so page index 1 is shown.
        assertEquals(1, shown(reader).index)

        // Jumps to the last page so the next scroll leaves the chapter.
        ReadBook.skipToPage(ReadBook.curTextChapter!!.pageSize - 1)
        looper.idleFor(Duration.ofSeconds(21))
        idleUntil("next chapter") { shown(reader).title.startsWith("第二回") && shown(reader).lines.isNotEmpty() }
        assertTrue(reader.autoPaging)

        reader.showActionMenu()
        looper.idle()
        clickInDialog(app.getString(R.string.auto_read_stop))
        assertFalse(reader.autoPaging)
        looper.idle()
        // Once the looper runs, stopping must also clear the keep-screen-on flag.
        assertFalse(kept())

        reader.autoPageStart()
        // Back also stops auto paging, and the reader consumes it.
        assertTrue(back(reader))
        assertFalse(reader.autoPaging)
    }
}
