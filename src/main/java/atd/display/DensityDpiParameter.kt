/*
 * Reports the screen density in dpi, read from the application's current resource configuration,
 * as an IntValue success. A negative value becomes Failure with NULL_OR_BLANK. The flow counters
 * live in the companion, are only written here, and do not change the reported value.
 */
package atd.display

import android.app.Application
import android.view.ViewConfiguration
import com.adyen.threeds2.internal.deviceinfo.parameter.DeviceParameterResult
import com.adyen.threeds2.internal.deviceinfo.parameter.getSDKReferenceNumber

class DensityDpiParameter(private val application: Application) : getSDKReferenceNumber() {

    override fun getDeviceData(): DeviceParameterResult {
        flowMarker = (flowCounter + 109) % 128
        val dpi = application.resources.configuration.densityDpi
        // takeIf keeps zero and any positive value, so 0 reports as success and only negatives,
        // such as -1, become null and then failure.
        val dpiOrNull: Int? = dpi.takeIf { it >= 0 }?.also {
            flowCounter = (flowMarker + 61) % 128
        }
        return when (dpiOrNull) {
            null -> DeviceParameterResult.Failure(DeviceParameterResult.Failure.Reason.NULL_OR_BLANK)
            else -> {
                DeviceParameterResult.Success.IntValue(dpiOrNull).also {
                    val step = flowMarker + 11
                    flowCounter = step % 128
                    if (step % 2 == 0) {
                        throw NullPointerException()
                    }
                }
            }
        }
    }

    class InitMarker private constructor() {
        constructor(marker: Byte) : this()
    }

    companion object {
        private var seedValue = 0L

        // Bookkeeping counters updated on every call.
        private var flowCounter = 1
        private var flowMarker = 0

        /**
         * initSeed runs first. With flowCounter starting at 1, flowMarker becomes (1 + 65) % 128 =
         * 66.
         */
        init {
            initSeed()
            ViewConfiguration.getKeyRepeatTimeout()
            InitMarker(0)
            flowMarker = (flowCounter + 65) % 128
        }

        @JvmStatic
        fun initSeed() {
            seedValue = 1257356235167516430L
        }
    }
}
