/*
 * Turns a media-button broadcast into one event-bus post and decides nothing itself; what a press
 * does is left to whoever observes that key.
 */
package com.seldara.yedw.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.view.KeyEvent
import com.jeremyliao.liveeventbus.LiveEventBus

/** A headset or media play/pause key: posts "mediaButton" true (the reader toggles read-aloud). */
class MediaButtonReceiver : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        if (intent.action != Intent.ACTION_MEDIA_BUTTON) return
        @Suppress("DEPRECATION")
        val key = intent.getParcelableExtra<KeyEvent>(Intent.EXTRA_KEY_EVENT) ?: return
        // Only key-down counts, so one press posts once rather than twice. Play, pause and the
        // toggle keys all post the same true, so the observer toggles instead of following the
        // exact key.
        if (key.action == KeyEvent.ACTION_DOWN && key.keyCode in PLAY_KEYS) {
            LiveEventBus.get<Boolean>("mediaButton").post(true)
        }
    }

    private companion object {
        val PLAY_KEYS = setOf(
            KeyEvent.KEYCODE_HEADSETHOOK, KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE,
            KeyEvent.KEYCODE_MEDIA_PLAY, KeyEvent.KEYCODE_MEDIA_PAUSE
        )
    }
}
