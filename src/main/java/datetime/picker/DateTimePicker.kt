/*
 * Builds a date-and-time chooser from four NumberPicker wheels (month, day, hour, minute) on an
 * inflated layout, keeping the chosen moment in the shared `selected` Calendar. populateMonths
 * builds the month labels from the optional startDate/endDate bounds and then calls populateDays
 * and populateTimes. setStartDate and setEndDate move `selected` back inside the bounds and
 * rebuild the wheels through populateMonths. onValueChange turns a wheel index back into a field
 * of `selected`; month and day indexes count from the start of the displayed range, not from
 * January or the 1st. init runs populateMonths first because that is where `selected` is first
 * created, and every later method dereferences it with !!.
 */
package datetime.picker

import android.app.Activity
import android.view.ViewGroup
import android.widget.NumberPicker
import android.widget.TextView
import app.R
import app.util2.ViewUtils.Companion.configurePicker
import app.util2.ViewUtils.Companion.zeroSeconds
import com.facebook.imagepipeline.nativecode.b_2
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.GregorianCalendar
import java.util.Locale

class DateTimePicker(activity : Activity) : NumberPicker.OnValueChangeListener {

    /**
     * Inflated with no parent, so the returned view has no parent layout params until a caller
     * attaches it.
     */
    val rootView = activity.layoutInflater.inflate(R.layout.date_time_picker, null as ViewGroup?)

    /**
     * The one chosen moment; null only until the first populateMonths call in init.
     */
    var selected: Calendar? = null
    /**
     * Optional lower bound; while null the month wheel starts at January and month indexes start
     * at 0.
     */
    private var startDate: Calendar? = null
    private var endDate: Calendar? = null

    /**
     * Wrapping is enabled, and every wheel reports its changes to this class's onValueChange,
     * which tells them apart by reference.
     */
    val monthPicker = rootView.findViewById<NumberPicker>(R.id.month).apply {
        wrapSelectorWheel = true
        setOnValueChangedListener(this@DateTimePicker)
    }

    val dayPicker = rootView.findViewById<NumberPicker>(R.id.day).apply {
        wrapSelectorWheel = true
        setOnValueChangedListener(this@DateTimePicker)
    }

    val hourPicker = rootView.findViewById<NumberPicker>(R.id.hour).apply {
        wrapSelectorWheel = true
        setOnValueChangedListener(this@DateTimePicker)
    }

    val minutePicker = rootView.findViewById<NumberPicker>(R.id.minute).apply {
        wrapSelectorWheel = true
        setOnValueChangedListener(this@DateTimePicker)
    }

    val separatorView = rootView.findViewById<TextView>(R.id.separator)

    init {
        populateMonths()
        populateTimes()
    }

    /**
     * Populate the [monthPicker] with the months between [startDate] and [endDate]
     */
    fun populateMonths() {
        // With no selection yet, start from a copy of startDate if one is set, otherwise from the
        // current time.
        if (selected == null) {
            if (startDate == null) {
                selected = GregorianCalendar()
                zeroSeconds(selected!!, true)
            } else {
                selected = startDate!!.clone() as Calendar
                zeroSeconds(selected!!, true)
            }
        }
        // Only the month fields of the bounds are read, so the wheel shows at most twelve months
        // and the years play no part in the labels.
        val startMonth = if (startDate != null) startDate!!.get(Calendar.MONTH) else 0
        val endMonth = if (endDate != null) endDate!!.get(Calendar.MONTH) else 11
        val monthLabelFormat = SimpleDateFormat("MMM", ukLocale)
        val selectedDateMonth = selected!!.get(Calendar.MONTH)
        lateinit var monthLabels : Array<String?>
        var monthCounter = startMonth
        var monthLabelCounter = 0
        var selectedMonthPos = 0
        //Date range spans between end of one year and start of next
        if (startMonth > endMonth) {
            // Example: start October (9), end February (1) gives 12 - 9 + 1 + 1 = 5 labels; this
            // loop fills Oct to Dec, then the loop below fills Jan and Feb.
            monthLabels = arrayOfNulls(12 - startMonth + endMonth + 1)
            while (monthCounter < 12) {
                // The day is set to 1 before the month so that a current date such as the 31st
                // cannot roll into the following month when a shorter month is set.
                val calendar = GregorianCalendar().apply {
                    set(Calendar.DAY_OF_MONTH, 1)
                    set(Calendar.MONTH, monthCounter)
                }
                // Records the wheel index of the selected month; if that month is outside the
                // range, position 0 is kept.
                if (selectedDateMonth == monthCounter) selectedMonthPos = monthLabelCounter
                monthLabels[monthLabelCounter] = monthLabelFormat.format(calendar.time)
                monthCounter++
                monthLabelCounter++
            }
            monthCounter = 0
        } else {
            monthLabels = arrayOfNulls(endMonth - startMonth + 1)
        }
        //Months up to and including the end month
        while (monthCounter <= endMonth) {
            val calendar = GregorianCalendar(ukLocale).apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, monthCounter)
            }
            if (selectedDateMonth == monthCounter) selectedMonthPos = monthLabelCounter
            monthLabels[monthLabelCounter] = monthLabelFormat.format(calendar.time)
            monthCounter++
            monthLabelCounter++
        }
        // The labels are installed before the value is set, so the index refers to the new label
        // list.
        configurePicker(monthLabels, monthPicker, false)
        monthPicker.value = selectedMonthPos
        // The day labels depend on the month of `selected`, so they are rebuilt after the months.
        populateDays()
        populateTimes()
    }

    /**
     * Populates [dayPicker] with labels for the range of days between [startDate] and [endDate].
     * If the selected day index is past the last displayed day then [selected] is set to that last day.
     */
    fun populateDays() {
        var displayFirstDay = 1
        // By default the whole month of `selected` is shown; a bound that falls in the same year
        // and month narrows one end.
        var displayLastDay = selected!!.getActualMaximum(Calendar.DAY_OF_MONTH)
        //If startDate is set to start within the current month
        if (startDate != null && selected!!.get(Calendar.YEAR) == startDate!!.get(Calendar.YEAR)
            && selected!!.get(Calendar.MONTH) == startDate!!.get(Calendar.MONTH)) {
            displayFirstDay = startDate!!.get(Calendar.DAY_OF_MONTH)
        }
        //If endDate is set to end within the current month
        if (endDate != null && selected!!.get(Calendar.YEAR) == endDate!!.get(Calendar.YEAR)
            && selected!!.get(Calendar.MONTH) == endDate!!.get(Calendar.MONTH)) {
            displayLastDay = endDate!!.get(Calendar.DAY_OF_MONTH)
        }
        // Negative when `selected` lies before startDate's day, or past the last index when it
        // lies after endDate's day; both cases are clamped further down.
        val selectedDayIndex = selected!!.get(Calendar.DAY_OF_MONTH) - displayFirstDay
        val dayLabels = arrayOfNulls<String>(displayLastDay - displayFirstDay + 1)
        val dayLabelFormat = SimpleDateFormat("EEE, d", ukLocale)
        // A copy walks forward one day per label, so the original `selected` is not touched; the
        // day matching today's year and day-of-year is labelled "Today" instead of a formatted
        // date such as "Mon, 5".
        val calendar = selected!!.clone() as Calendar
        val currentDate = GregorianCalendar()
        val tomorrow = currentDate.clone() as GregorianCalendar
        tomorrow.add(Calendar.DAY_OF_MONTH, 1)
        calendar.set(Calendar.DAY_OF_MONTH, displayFirstDay)
        var dayCounter = displayFirstDay
        var i = 0
        while (dayCounter <= displayLastDay) {
            dayLabels[i] = when {
                currentDate.get(Calendar.YEAR) == calendar.get(Calendar.YEAR)
                && currentDate.get(Calendar.DAY_OF_YEAR) == calendar.get(Calendar.DAY_OF_YEAR) -> {
                    "Today"
                }
                else -> dayLabelFormat.format(calendar.time)
            }
            calendar.add(Calendar.DAY_OF_MONTH, 1)
            i++
            if (dayCounter == displayLastDay) break
            else dayCounter += 1
        }
        configurePicker(dayLabels, dayPicker, false)
        // Out-of-range indexes are clamped and `selected` is moved to match. Example: range starts
        // on the 10th and `selected` is the 5th, so the index is -5, `selected` becomes the 10th
        // and the wheel shows index 0.
        val selectedDay = if (selectedDayIndex > displayLastDay - displayFirstDay) {
            selected!!.set(Calendar.DAY_OF_MONTH, displayLastDay)
            displayLastDay - displayFirstDay
        } else if (selectedDayIndex < 0) {
            selected!!.set(Calendar.DAY_OF_MONTH, displayFirstDay)
            0
        } else {
            selectedDayIndex
        }
        dayPicker.value = selectedDay
    }

    fun populateTimes() {
        //Minutes
        val minuteLabels = arrayOfNulls<String>(60)
        var minuteCounter = 0
        var minuteIdentifier = 0
        while (minuteCounter < 60) {
            // The index always equals the minute, so wheel values and Calendar.MINUTE map one to
            // one; the same holds for hours below.
            minuteLabels[minuteIdentifier] = String.format(ukLocale, "%02d", minuteCounter)
            minuteIdentifier++
            minuteCounter++
        }
        configurePicker(minuteLabels, minutePicker, true)
        minutePicker.value = selected!!.get(Calendar.MINUTE)
        //Hours
        val hourLabels = arrayOfNulls<String>(24)
        var hourCounter = 0
        while (hourCounter < 24) {
            hourLabels[hourCounter] = String.format(ukLocale, "%02d", hourCounter)
            hourCounter++
        }
        configurePicker(hourLabels, hourPicker, true)
        hourPicker.value = selected!!.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * The caller's Calendar is changed in place and kept by reference: its hour and minute become
     * 0, and its seconds are left as they were.
     */
    fun setStartDate(start: Calendar) {
        startDate = start.apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.HOUR_OF_DAY, 0)
        }
        // A selection earlier than the new start is replaced by a copy of the start.
        if (selected != null && selected!!.before(startDate)) {
            selected = (start.clone() as Calendar).apply { zeroSeconds(this, true) }
        }
        if (endDate != null && endDate!!.before(startDate)) {
            b_2.A("End date before Start Date : endDate - $endDate - startDate - $startDate")
            throw IllegalArgumentException("Start date cannot be after the end date")
        }
        populateMonths()
    }

    fun setEndDate(end: Calendar) {
        // As with the start, the caller's object is changed in place, here to 23:59 on the same
        // day.
        endDate = end.apply {
            set(Calendar.MINUTE, 59)
            set(Calendar.HOUR_OF_DAY, 23)
        }
        if (selected != null && selected!!.after(endDate)) {
            selected = (end.clone() as Calendar).apply { zeroSeconds(this, false) }
        }
        if (startDate != null && startDate!!.after(endDate)) {
            b_2.A("Start date after end Date : endDate - $endDate - startDate - $startDate")
            throw IllegalArgumentException("End date cannot be before the start date")
        }
        populateMonths()
    }

    /**
     * Month: the wheel index is an offset from startDate's month, so newMonth can pass 11 when the
     * range crosses a year end. Example: start November (10), index 3 gives newMonth 13, which
     * becomes February (13 % 12 = 1) of the start year + 1.
     */
    override fun onValueChange(picker: NumberPicker, oldVal: Int, newVal: Int) {
        if (picker == monthPicker) {
            val minMonth = if (startDate != null) startDate!!.get(Calendar.MONTH) else 0
            val year =  (if (startDate != null) startDate else GregorianCalendar())!!.get(Calendar.YEAR)
            val newMonth = newVal + minMonth
            val calendar = (selected!!.clone() as Calendar).apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.MONTH, newMonth)
            }
            // The lenient scratch calendar rolls a month number past 11 into the next year, so
            // maxDay is the length of the target month. The day is clamped before the month is set
            // on `selected`, so 31 January cannot roll over into March.
            val maxDay = calendar.getActualMaximum(Calendar.DAY_OF_MONTH)
            if (selected!!.get(Calendar.DAY_OF_MONTH) > maxDay) {
                selected!!.set(Calendar.DAY_OF_MONTH, maxDay)
                selected!!.set(Calendar.MONTH, newMonth % 12)
            } else {
                selected!!.set(Calendar.MONTH, newMonth % 12)
            }

            if (newMonth > 11) selected!!.set(Calendar.YEAR, year + 1) else selected!!.set(Calendar.YEAR, year)
            populateDays()
        }
        else if (picker == dayPicker) {
            // Day: in startDate's month index 0 is startDate's day, so the day of the year is
            // found from startDate's; in any other month index 0 is the 1st.
            if (startDate != null && selected!!.get(Calendar.YEAR) == startDate!!.get(Calendar.YEAR) && selected!!.get(Calendar.MONTH) == startDate!!.get(Calendar.MONTH)) {
                selected!!.set(Calendar.DAY_OF_YEAR, newVal + startDate!!.get(Calendar.DAY_OF_YEAR))
            } else {
                selected!!.set(Calendar.DAY_OF_MONTH, newVal + 1)
            }
        }
        else if (picker == hourPicker) selected!!.set(Calendar.HOUR_OF_DAY, newVal)
        else if (picker == minutePicker) selected!!.set(Calendar.MINUTE, newVal)
    }

    /**
     * Every label is formatted with this fixed locale, so month names, weekday names and digits do
     * not depend on the device locale.
     */
    companion object {
        val ukLocale = Locale.UK
    }
}
