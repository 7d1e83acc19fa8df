package utils

import java.util.Calendar

object TimeUtils {
    /** Whether [time] (ms) falls on today's calendar day, in the device's time zone. */
    fun isToday(time: Long): Boolean {
        val now = Calendar.getInstance()
        val then = Calendar.getInstance().apply { timeInMillis = time }
        return now.get(Calendar.YEAR) == then.get(Calendar.YEAR) &&
            now.get(Calendar.DAY_OF_YEAR) == then.get(Calendar.DAY_OF_YEAR)
    }

    /** Calendar days (local time) from the day of [from] to the day of [to]: 0 = the same day. */
    fun daysBetween(from: Long, to: Long): Int {
        val days = (startOfDay(to) - startOfDay(from)) / (24 * 60 * 60 * 1000.0)
        return Math.round(days).toInt() // a day with a clock change is 23 or 25 hours long
    }

    private fun startOfDay(time: Long): Long = Calendar.getInstance().run {
        timeInMillis = time
        set(Calendar.HOUR_OF_DAY, 0)
        set(Calendar.MINUTE, 0)
        set(Calendar.SECOND, 0)
        set(Calendar.MILLISECOND, 0)
        timeInMillis
    }
}
