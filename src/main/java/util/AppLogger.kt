package util

import android.util.Log

/** The app's error log: each entry goes to the system log under one tag. */
object AppLogger {
    private const val TAG = "AppLogger"

    fun put(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message ?: "", throwable)
    }
}
