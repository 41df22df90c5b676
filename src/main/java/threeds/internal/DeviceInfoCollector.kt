package threeds.internal

import android.content.Context

/**
 * Serves device information through DeviceInfoProvider, built from the given payload and Android
 * context.
 */
internal class DeviceInfoCollector(
    private val deviceInfoBuilder: DeviceInfoPayload,
    private val context: Context
) : DeviceInfoProvider {

    private var deviceInfo: DeviceInformation? = null
}
