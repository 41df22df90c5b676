package threeds.internal

import android.content.Context

/**
 * Serves device information to the channel data builder, built from the given payload and Android
 * context.
 */
internal class DeviceInfoCollector(
    val deviceInfoBuilder: DeviceInfoPayload,
    val context: Context
) {

    var deviceInfo: DeviceInformation? = null
}
