/*
 * Supplies play and stopSpeaking over TextToSpeech. The engine starts asynchronously in onCreate.
 * onInit installs the progress listener. Each utterance's start, done and error callbacks are
 * handed to the main handler and then to onSpeakStart or onSpeakDone.
 */
package com.seldara.yedw.service

import android.speech.tts.TextToSpeech
import android.speech.tts.UtteranceProgressListener
import util.ToastUtils

/** Reads aloud through the system's TextToSpeech, one paragraph an utterance ("generation:index"). */
class TTSReadAloudService : BaseReadAloudService(), TextToSpeech.OnInitListener {
    private lateinit var tts: TextToSpeech
    private var ttsReady = false

    /** Bumped on every start or stop, so callbacks of utterances cut off are ignored. */
    private var generation = 0

    override fun onCreate() {
        super.onCreate()
        tts = TextToSpeech(this, this)
    }

    override fun onInit(status: Int) {
        if (status != TextToSpeech.SUCCESS) {
            ToastUtils.showToast(this, "语音引擎初始化失败")
            stopSelf()
            return
        }
        tts.setOnUtteranceProgressListener(listener)
        ttsReady = true
        // A play request made before the engine was ready stopped at the ttsReady check, so it is
        // picked up here.
        if (!pause) play()
    }

    override fun play() {
        if (!ttsReady || pause) return
        val text = paragraphs.getOrNull(nowSpeak)?.second ?: return
        // QUEUE_FLUSH drops the utterance being spoken. Because generation is bumped first, that
        // utterance's late callbacks fail the check in onMain: after id "5:3", a stop makes
        // generation 6, so "5:3" is ignored.
        generation++
        tts.speak(text, TextToSpeech.QUEUE_FLUSH, null, "$generation:$nowSpeak")
    }

    override fun stopSpeaking() {
        generation++
        if (ttsReady) tts.stop()
    }

    override fun onDestroy() {
        stopSpeaking()
        tts.shutdown()
        super.onDestroy()
    }

    private val listener = object : UtteranceProgressListener() {
        override fun onStart(utteranceId: String) = onMain(utteranceId) { onSpeakStart(it) }

        override fun onDone(utteranceId: String) = onMain(utteranceId) { onSpeakDone(it) }

        @Deprecated("Deprecated in Java")
        override fun onError(utteranceId: String) = onMain(utteranceId) { onSpeakDone(it) }
    }

    private fun onMain(utteranceId: String, action: (Int) -> Unit) {
        // Progress callbacks do not arrive on the main thread. Posting here keeps the paragraphs,
        // nowSpeak and generation work on the main thread.
        handler.post {
            val (gen, index) = utteranceId.split(":").map { it.toInt() }
            if (gen == generation && !pause) action(index)
        }
    }
}
