package com.seldara.yedw.service

import android.app.Service
import android.content.ComponentName
import android.content.Intent
import android.media.AudioManager
import android.os.Handler
import android.os.IBinder
import android.os.Looper
import com.jeremyliao.liveeventbus.LiveEventBus
import com.seldara.yedw.receiver.MediaButtonReceiver
import model.ReadBook

/**
 * The read-aloud service's base: reads [ReadBook]'s chapter paragraph by paragraph from the page
 * shown, follows the spoken paragraph with the page, then goes on to the next chapter. Posts
 * "aloud_state" ([STOP], [PLAY], [PAUSE]) and "ttsStart" (the spoken paragraph's char position in
 * its chapter). The companion tells whether one runs and whether it plays.
 */
abstract class BaseReadAloudService : Service() {

    companion object {
        var isRun = false
            private set

        /** Read-aloud is paused (true while none runs). */
        var pause = true

        fun isPlay(): Boolean = isRun && !pause

        const val STOP = 0
        const val PLAY = 1
        const val PAUSE = 2
    }

    protected val handler = Handler(Looper.getMainLooper())

    /** The paragraphs from the page where reading started to the chapter's end: (char position, text). */
    protected val paragraphs = ArrayList<Pair<Int, String>>()

    /** The paragraph being (or next to be) spoken. */
    protected var nowSpeak = 0

    private val mediaButton by lazy { ComponentName(this, MediaButtonReceiver::class.java) }
    private val waitChapter = Runnable { newReadAloud(!pause) }

    /** Speaks paragraphs from [nowSpeak] on, calling [onSpeakStart] and [onSpeakDone] for each. */
    abstract fun play()

    abstract fun stopSpeaking()

    override fun onCreate() {
        super.onCreate()
        isRun = true
        @Suppress("DEPRECATION")
        (getSystemService(AUDIO_SERVICE) as AudioManager).registerMediaButtonEventReceiver(mediaButton)
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        when (intent?.action) {
            "play" -> newReadAloud(intent.getBooleanExtra("play", true))
            "pause" -> pauseReadAloud()
            "resume" -> resumeReadAloud()
        }
        return START_NOT_STICKY
    }

    /** Takes the paragraphs from the current page on; waits while the chapter still loads. */
    private fun newReadAloud(play: Boolean) {
        handler.removeCallbacks(waitChapter)
        stopSpeaking()
        pause = !play
        val chapter = ReadBook.curTextChapter
        if (chapter == null || chapter.position != ReadBook.durChapterIndex) {
            if (ReadBook.book != null) handler.postDelayed(waitChapter, 100)
            return
        }
        paragraphs.clear()
        nowSpeak = 0
        var start = -1
        val text = StringBuilder()
        chapter.pages.drop(ReadBook.durPageIndex()).flatMap { it.lines }.forEach { line ->
            if (start < 0) start = line.charStart
            text.append(line.text)
            if (line.isParagraphEnd) {
                text.trim().takeIf { it.isNotEmpty() }?.let { paragraphs.add(start to it.toString()) }
                start = -1
                text.setLength(0)
            }
        }
        upState()
        if (play) play()
    }

    private fun pauseReadAloud() {
        pause = true
        stopSpeaking()
        upState()
    }

    private fun resumeReadAloud() {
        pause = false
        upState()
        play()
    }

    /** Paragraph [index] is heard: its page is shown and it is marked. */
    protected fun onSpeakStart(index: Int) {
        val (start, _) = paragraphs.getOrNull(index) ?: return
        nowSpeak = index
        val chapter = ReadBook.curTextChapter ?: return
        val page = chapter.getPageIndexByCharIndex(start)
        if (page != ReadBook.durPageIndex()) ReadBook.skipToPage(page)
        LiveEventBus.get<Int>("ttsStart").post(start)
    }

    /** Paragraph [index] was read out: on to the next, or to the next chapter (the book's end stops). */
    protected fun onSpeakDone(index: Int) {
        nowSpeak = index + 1
        if (nowSpeak < paragraphs.size) {
            play()
        } else if (ReadBook.moveToNextChapter(true)) {
            newReadAloud(true)
        } else {
            stopSelf()
        }
    }

    private fun upState() {
        LiveEventBus.get<Int>("aloud_state").post(if (pause) PAUSE else PLAY)
    }

    override fun onDestroy() {
        super.onDestroy()
        handler.removeCallbacks(waitChapter)
        @Suppress("DEPRECATION")
        (getSystemService(AUDIO_SERVICE) as AudioManager).unregisterMediaButtonEventReceiver(mediaButton)
        isRun = false
        pause = true
        ReadBook.curTextChapter?.pages?.forEach { it.upPageAloudSpan(-1) }
        ReadBook.callBack?.upContent(resetPageOffset = false)
        LiveEventBus.get<Int>("aloud_state").post(STOP)
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
