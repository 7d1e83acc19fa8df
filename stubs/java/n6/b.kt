// Stand-in for the ad aggregator's log (the real ad SDKs can't be had here): writes to logcat.
package n6

import android.util.Log

object b {
    /** Debug line. */
    fun c(msg: String, tag: String) {
        Log.d(tag, msg)
    }

    /** Error line. */
    fun a(msg: String, tag: String) {
        Log.e(tag, msg)
    }

    fun d(msg: String, tag: String) = c(msg, tag)

    fun e(msg: String, tag: String) = a(msg, tag)
}
