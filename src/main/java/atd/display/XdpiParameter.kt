/*
 * Reports the display's horizontal dpi, read from the inherited getDisplayMetrics, as a
 * FloatValue. Whenever it returns, the result is a success, since no branch here builds a Failure.
 * getDeviceData delegates the read to readXdpi, and both methods update the companion's flow
 * counters.
 */
package atd.display

import android.app.Application
import android.graphics.Color
import android.view.ViewConfiguration
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult

class XdpiParameter(application: Application) : DisplayMetricsParameter(application) {

    /**
     * Reads xdpi fresh from the display metrics on every call, with no caching, so a change in
     * display metrics shows up on the next call.
     */
    private fun readXdpi(): DeviceParameterResult.Success.FloatValue {
        val step = flowMarker + 85
        flowCounter = step % 128
        if (step % 2 == 0) {
            DeviceParameterResult.Success.FloatValue(getDisplayMetrics().xdpi)
            throw NullPointerException()
        }
        return DeviceParameterResult.Success.FloatValue(getDisplayMetrics().xdpi)
    }

    /**
     * Each branch calls readXdpi exactly once. With the initial flowMarker of 66, step is 189,
     * which is odd, so the else branch runs.
     */
    override fun getDeviceData(): DeviceParameterResult {
        val step = flowMarker + 123
        flowCounter = step % 128
        val value: DeviceParameterResult.Success.FloatValue
        if (step % 2 == 0) {
            value = readXdpi()
            val dividend = 14
            dividend / 0
        } else {
            value = readXdpi()
        }
        return value
    }

    class InitMarker private constructor() {
        constructor(marker: Byte) : this()
    }

    companion object {
        // Bookkeeping counters updated on every call.
        private var flowCounter = 1
        private var markerChar = '\u0000'
        private lateinit var markerChars: CharArray
        private var flowMarker = 0

        /**
         * initMarkers must run before anything reads markerChars, because it is lateinit.
         * flowMarker is then (1 + 65) % 128 = 66.
         */
        init {
            initMarkers()
            ViewConfiguration.getEdgeSlop()
            Color.alpha(0)
            InitMarker(0)
            flowMarker = (flowCounter + 65) % 128
        }

        @JvmStatic
        fun initMarkers() {
            markerChars = charArrayOf()
            markerChar = '\uf946'
        }
    }
}
