package model

import android.content.Context

/** Temporary shell of model.ReadAloud ([aloud]): the members the reader calls. */
object ReadAloud {
    fun upReadAloudClass(): Unit = throw NotImplementedError("pending")
    fun play(context: Context, play: Boolean): Unit = throw NotImplementedError("pending")
    fun resume(context: Context): Unit = throw NotImplementedError("pending")
    fun pause(context: Context): Unit = throw NotImplementedError("pending")
    /** Called on every auto-page start; with no read-aloud written, none runs to stop. */
    fun stop(context: Context) {}
}
