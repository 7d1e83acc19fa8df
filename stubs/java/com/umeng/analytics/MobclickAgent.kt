// Stand-in for Umeng analytics (com.umeng.analytics.MobclickAgent). The served SDK sends its logs
// to the maker's outside host, which no run here may call: events are only written to the log.
package com.umeng.analytics

import android.content.Context
import android.util.Log

object MobclickAgent {
    @JvmStatic
    fun onEvent(context: Context?, eventId: String) = onEvent(context, eventId, null)

    @JvmStatic
    fun onEvent(context: Context?, eventId: String, label: String?) {
        Log.d("MobclickAgent", if (label == null) eventId else "$eventId: $label")
    }
}
