package model

import android.content.Context
import android.content.Intent
import com.seldara.yedw.service.BaseReadAloudService
import com.seldara.yedw.service.TTSReadAloudService

/** Drives the read-aloud service: each call is an intent to it. */
object ReadAloud {
    private val aloudClass = TTSReadAloudService::class.java

    /** Picks the service that reads: the system's TextToSpeech is the one engine, so there is nothing to pick. */
    fun upReadAloudClass() = Unit

    /** Reads [ReadBook]'s current page on from its first paragraph; [play] false only prepares it, paused. */
    fun play(context: Context, play: Boolean) {
        context.startService(Intent(context, aloudClass).setAction("play").putExtra("play", play))
    }

    fun pause(context: Context) = command(context, "pause")

    fun resume(context: Context) = command(context, "resume")

    fun stop(context: Context) {
        if (BaseReadAloudService.isRun) context.stopService(Intent(context, aloudClass))
    }

    private fun command(context: Context, action: String) {
        if (BaseReadAloudService.isRun) context.startService(Intent(context, aloudClass).setAction(action))
    }
}
