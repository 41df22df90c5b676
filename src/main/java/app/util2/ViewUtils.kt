/*
 * Holds small view and date helpers: one feeds touch events to a VelocityTracker in screen
 * coordinates, one zeroes the seconds of a Calendar, and one fills a NumberPicker from a string
 * array. Next to them are result and continuation callbacks that do nothing or succeed at once.
 * The helpers keep no state and change only their arguments, and addMovement undoes its shift of
 * the event.
 */
package app.util2

import android.view.MotionEvent
import android.view.VelocityTracker
import android.widget.NumberPicker
import callback.ResultListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import datetime.picker.DateTimePicker
import java.util.Calendar
import java.util.LinkedHashSet
import java.util.Locale

class ViewUtils() : ResultListener, SuccessContinuation<Void?, Boolean> {
    constructor(capacity: Int) : this() {
        LinkedHashSet<Any?>(capacity)
    }

    override fun onComplete(value: Any?) {
    }

    override fun then(result: Void?): Task<Boolean> {
        // Every success continues with a task that has already completed with true.
        return Tasks.forResult(true)
    }

    companion object {
        @JvmField
        var instance: ViewUtils? = null

        // Adds the event to the tracker in raw screen coordinates, then restores its offset.
        @JvmStatic
        fun addMovement(tracker: VelocityTracker?, event: MotionEvent) {
            // Raw minus local coordinates is the view's offset on screen, so the tracker measures
            // velocity against the screen even if the view moves during the gesture.
            val dx: Float = event.getRawX() - event.getX()
            val dy: Float = event.getRawY() - event.getY()
            event.offsetLocation(dx, dy)
            tracker!!.addMovement(event)
            event.offsetLocation(-dx, -dy)
        }

        @JvmStatic
        fun zeroSeconds(calendar: Calendar, zeroMilliseconds: Boolean) {
            // Reading the setting makes sure the picker settings are initialized.
            val locale: Locale = DateTimePicker.ukLocale
            calendar.set(Calendar.SECOND, 0)
            if (zeroMilliseconds) {
                calendar.set(Calendar.MILLISECOND, 0)
            }
        }

        @JvmStatic
        fun configurePicker(
            arr: Array<String?>,
            picker: NumberPicker,
            canWrap: Boolean
        ) {
            // Reading the setting makes sure the picker settings are initialized.
            val locale: Locale = DateTimePicker.ukLocale
            val maxValue: Int = picker.getMaxValue()
            val newCount: Int = arr.size - 1
            picker.setMinValue(0)
            // Setting the value to 0 first keeps it inside the new range.
            picker.setValue(0)
            // When the range grows, the values are set before the maximum; when it shrinks, after
            // it. This keeps the displayed array from ever being shorter than the range the picker
            // checks it against, e.g. going from a maximum of 2 to 5 entries sets the 5 values
            // first, then a maximum of 4.
            if (newCount > maxValue) {
                picker.setDisplayedValues(arr)
                picker.setMaxValue(newCount)
            } else {
                picker.setMaxValue(newCount)
                picker.setDisplayedValues(arr)
            }
            // Wrapping is allowed only with more than three entries, e.g. four values follow
            // canWrap while three never wrap.
            if (arr.size > 3) {
                picker.setWrapSelectorWheel(canWrap)
            } else {
                picker.setWrapSelectorWheel(false)
            }
        }
    }
}
