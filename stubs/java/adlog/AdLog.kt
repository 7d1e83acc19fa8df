// Stand-in for the ad aggregator's log (the real ad SDKs can't be had here): writes to logcat.
package adlog

import android.util.Log

object AdLog {
    /** Debug line. */
    fun d(msg: String, tag: String) {
        Log.d(tag, msg)
    }

    /** Error line. */
    fun e(msg: String, tag: String) {
        Log.e(tag, msg)
    }
}
