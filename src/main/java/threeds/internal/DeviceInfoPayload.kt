package threeds.internal

import com.garvatro.threeds.data.deviceInfo.SecurityWarningsCollector

/**
 * Holds the device information collectors and the security warnings collector.
 *
 * @param deviceInfoCollectors list of Information collectors implementations
 * @param securityWarningsCollector collector of SDK security warnings
 */
internal class DeviceInfoPayload(
    val deviceInfoCollectors: List<DeviceInfoProvider>,
    val securityWarningsCollector: SecurityWarningsCollector
)
