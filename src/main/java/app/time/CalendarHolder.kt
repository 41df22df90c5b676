package app.time

import java.util.Calendar
import java.util.TimeZone

/**
 * A point in time held as a UTC calendar: now, or the given epoch milliseconds.
 */
class CalendarHolder(timeMillis: Long? = null) {
    @JvmField
    val calendar: Calendar = Calendar.getInstance(timeZone).apply {
        if (timeMillis != null) {
            this.timeInMillis = timeMillis
        }
    }

    /** Whole days since the epoch. */
    val epochDays: Long
        get() = calendar.timeInMillis / 86_400_000L

    fun timeInMillis(): Long = calendar.timeInMillis

    /** A new holder with amount added to the calendar field (java.util.Calendar constants). */
    fun addToDate(field: Int, amount: Int): CalendarHolder {
        val result = CalendarHolder(calendar.timeInMillis)
        result.calendar.add(field, amount)
        return result
    }

    companion object {
        @JvmField
        val timeZone: TimeZone = TimeZone.getTimeZone("UTC")
    }
}
