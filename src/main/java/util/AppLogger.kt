package util

import android.util.Log

/** The app's error log: each entry goes to the system log under one tag. */
object AppLogger {
    private const val TAG = "AppLogger"

    val logger: AppLogger get() = this

    fun put(message: String?, throwable: Throwable? = null) {
        Log.e(TAG, message ?: "", throwable)
    }

    fun log(message: String?, throwable: Throwable? = null) = put(message, throwable)

    fun error(message: String?, throwable: Throwable? = null) = put(message, throwable)
}
