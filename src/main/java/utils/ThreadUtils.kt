package utils

import android.os.Handler
import android.os.Looper

object ThreadUtils {
    fun interface Action {
        fun run()
    }

    private val mainHandler by lazy { Handler(Looper.getMainLooper()) }

    /** Runs at once on the main thread, else posts it there. */
    @JvmStatic
    fun runOnUiThread(action: Action) {
        if (Looper.myLooper() == Looper.getMainLooper()) action.run() else mainHandler.post { action.run() }
    }
}
