package com.umeng.analytics

import android.content.Context
import android.util.Log

/**
 * Stand-in for Umeng's analytics agent (the served SDK's bytecode fails verification on the test
 * host): an event is written to the log instead of being sent.
 */
object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context?, eventId: String) {
        Log.i("MobclickAgent", "event $eventId")
    }
}
