package com.seldara.yedw.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

/** The read-aloud service's base: the companion tells whether one runs and whether it plays. */
abstract class BaseReadAloudService : Service() {

    companion object {
        @get:JvmName("isRunning")
        var isRun = false
            private set

        fun isRun(): Boolean = isRun

        /** Read-aloud is paused (true while none runs). */
        var pause = true

        fun isPlay(): Boolean = isRun && !pause
    }

    override fun onCreate() {
        super.onCreate()
        isRun = true
    }

    override fun onDestroy() {
        super.onDestroy()
        isRun = false
        pause = true
    }

    override fun onBind(intent: Intent?): IBinder? = null
}
