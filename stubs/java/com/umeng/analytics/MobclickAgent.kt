// Stand-in for Umeng's analytics SDK (not served here): an event is written to logcat instead of
// being reported.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context, eventId: String) {
        Log.d("MobclickAgent", eventId)
    }
}
