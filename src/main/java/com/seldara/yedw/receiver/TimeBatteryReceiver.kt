/*
 * Registers itself in code for two system broadcasts and relays each one as an event-bus post.
 * register builds the filter, registers a new receiver and returns it; the caller keeps that
 * instance to unregister it later.
 */
package com.seldara.yedw.receiver

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.BatteryManager
import com.jeremyliao.liveeventbus.LiveEventBus

/** Posts "timeChanged" each minute and "batteryChanged" (level, %) for the reader's header. */
class TimeBatteryReceiver : BroadcastReceiver() {
    companion object {
        fun register(context: Context): TimeBatteryReceiver {
            val receiver = TimeBatteryReceiver()
            val filter = IntentFilter().apply {
                // The minute tick reaches only receivers registered in code, so this filter has to
                // go through register.
                addAction(Intent.ACTION_TIME_TICK)
                // Battery change is a sticky broadcast, so registering delivers the last battery
                // intent right away and the header gets a level without waiting.
                addAction(Intent.ACTION_BATTERY_CHANGED)
            }
            context.registerReceiver(receiver, filter)
            return receiver
        }
    }

    override fun onReceive(context: Context, intent: Intent) {
        when (intent.action) {
            Intent.ACTION_TIME_TICK -> LiveEventBus.get<String>("timeChanged").post("")
            // -1 is posted when the intent carries no level.
            Intent.ACTION_BATTERY_CHANGED ->
                LiveEventBus.get<Int>("batteryChanged").post(intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1))
        }
    }
}
