/*
 * Wraps DateTimePicker widgets as React Native native views, creating one picker per view and
 * mapping each picker's root view back to it so that the prop setters can find the right picker.
 * Date props arrive as strings in DATE_TIME_FORMAT and are parsed by one shared formatter, then
 * applied as the start bound, the end bound or the current selection. The "mode" prop fills the
 * day and time columns. When "getSelectedDate" is set to true, the current selection is formatted
 * and sent to JavaScript as a "topChange" event. createViewInstance must run before any setter,
 * because it stores the context used for events.
 */
package com.sybevik.datetime

import android.app.Activity
import android.view.View

import com.facebook.react.bridge.Arguments
import com.facebook.react.uimanager.SimpleViewManager
import com.facebook.react.uimanager.ThemedReactContext
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.uimanager.annotations.ReactProp
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.LogInstrumentation

import datetime.picker.DateTimePicker

import java.lang.ref.WeakReference
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.HashMap
import java.util.Locale

@Instrumented
class DateTimePickerViewManager : SimpleViewManager<View>() {
    /**
     * Holds the most recently created picker; setters fall back to it when a view has no entry in
     * pickers.
     */
    private var dateTimeView: DateTimePicker? = null
    /**
     * Keyed by each picker's root view, which is the view React Native passes back to the setters;
     * onDropViewInstance removes the entry.
     */
    private val pickers = HashMap<View, DateTimePicker>()
    private var mReactContext: ThemedReactContext? = null
    /**
     * Used for every parse and format here; Locale.UK fixes English day and month names, e.g. "Mon
     * Jan 06 2020 14:30".
     */
    private val simpleDateFormat = SimpleDateFormat(DATE_TIME_FORMAT, Locale.UK)
    override fun createViewInstance(reactContext: ThemedReactContext): View {
        mReactContext = reactContext
        // The activity is held weakly in the companion and replaced on each call; a null current
        // activity makes the !! below throw.
        mActivity = WeakReference(reactContext.reactApplicationContext.currentActivity)
        DateTimePicker.ukLocale
        val activity = mActivity!!.get()
        dateTimeView = DateTimePicker(activity!!)
        // Registers the picker so that later prop calls for this root view resolve to it.
        pickers[dateTimeView!!.rootView] = dateTimeView!!
        return dateTimeView!!.rootView
    }

    override fun onDropViewInstance(view: View) {
        super.onDropViewInstance(view)
        pickers.remove(view)
    }

    override fun getName(): String {
        return TAG
    }

    @ReactProp(name = "getSelectedDate")
    fun getSelectableDate(view: View, started: Boolean?) {
        // A null started throws at the !!, and false sends nothing.
        val dateTimeView = pickers[view] ?: dateTimeView
        if (started!!) {
            val event = Arguments.createMap()
            // The format has no seconds, so the reported value is only accurate to the minute; a
            // null selected throws here.
            event.putString("selectedDate", simpleDateFormat.format(dateTimeView!!.selected!!.time))
            // The event targets the root view's id, so JavaScript receives it on the component
            // that owns this picker.
            run {
                mReactContext!!.reactApplicationContext.getJSModule(RCTEventEmitter::class.java)
                    .receiveEvent(dateTimeView!!.rootView.id, "topChange", event)
            }
        }
    }

    @ReactProp(name = "mode")
    fun setDateTimePickerMode(view: View, mode: String) {
        val dateTimeView = pickers[view] ?: dateTimeView
        run {
            LogInstrumentation.d(TAG, "mode - $mode")
            try {
                // The columns are populated before any are hidden; an exception is only logged,
                // leaving every column visible.
                dateTimeView!!.populateDays()
                dateTimeView!!.populateTimes()
                // Any mode other than "date", in any letter case, keeps the hour, minute and
                // separator columns shown.
                if (mode.equals("date", ignoreCase = true)) {
                    dateTimeView!!.hourPicker.setVisibility(View.GONE)
                    dateTimeView!!.minutePicker.setVisibility(View.GONE)
                    dateTimeView!!.separatorView.setVisibility(View.GONE)
                }
            } catch (exception: Exception) {
                LogInstrumentation.d(TAG, exception.message.toString())
            }
        }
    }

    @ReactProp(name = "maximumDate")
    fun setMaximumDate(view: View, maximumDate: String) {
        val dateTimeView = pickers[view] ?: dateTimeView
        run {
            LogInstrumentation.d(TAG, "maximumDate - $maximumDate")
            // Calendar.getInstance starts at the current time, but a successful parse replaces the
            // whole time; if parsing fails, setEndDate is skipped and the previous bound stays.
            val startDate = Calendar.getInstance()
            try {
                startDate.setTime(simpleDateFormat.parse(maximumDate))
                dateTimeView!!.setEndDate(startDate)
            } catch (exception: ParseException) {
                LogInstrumentation.d(TAG, exception.message.toString())
            } catch (exception: IllegalArgumentException) {
                LogInstrumentation.d(TAG, exception.message.toString())
            }
        }
    }

    @ReactProp(name = "minimumDate")
    fun setMinimumDate(view: View, minimumDate: String) {
        val dateTimeView = pickers[view] ?: dateTimeView
        run {
            LogInstrumentation.d(TAG, "minimumDate - $minimumDate")
            val startDate = Calendar.getInstance()
            try {
                startDate.setTime(simpleDateFormat.parse(minimumDate))
                // As with the maximum, a failed parse leaves the earlier start bound in place.
                dateTimeView!!.setStartDate(startDate)
            } catch (exception: ParseException) {
                LogInstrumentation.d(TAG, exception.message.toString())
            } catch (exception: IllegalArgumentException) {
                LogInstrumentation.d(TAG, exception.message.toString())
            }
        }
    }

    @ReactProp(name = "selectedDate")
    fun setSelectedDate(view: View, selectedDate: String) {
        val dateTimeView = pickers[view] ?: dateTimeView
        run {
            LogInstrumentation.d(TAG, "selectedDate - $selectedDate")
            try {
                val frag = dateTimeView!!.selected
                // Changes the picker's own selected Calendar in place; when selected is null
                // nothing is set, and a parse failure leaves the selection unchanged.
                frag?.setTime(simpleDateFormat.parse(selectedDate))
            } catch (exception: ParseException) {
                LogInstrumentation.d(TAG, exception.message.toString())
            }
        }
    }

    companion object {
        private const val TAG = "BNDateTimePicker"
        private const val DATE_TIME_FORMAT = "EEE MMM dd yyyy HH:mm"
        /**
         * Shared by every manager instance, so the last created view decides which activity is
         * stored.
         */
        private var mActivity: WeakReference<Activity?>? = null
    }
}
