/*
 * Builds the SDK identity part of the device info: a fresh map of five SettingKey entries, each
 * wrapped by toDefaultSettingValue. The entries come from the three constructor values, a fixed
 * version string and the current time.
 */
package threeds.internal

import android.content.Context
import java.text.SimpleDateFormat
import java.util.Date
import java.util.UUID

internal class SdkInfoParams constructor(
    private val sdkAppId: String,
    private val sdkRefNumber: String,
    private val sdkTransId: UUID
) : DeviceInfoProvider {

    override fun collectDeviceInfo(context: Context): Map<SettingKey, SettingValue> {
        val payload = mutableMapOf<SettingKey, SettingValue>()

        payload[SettingKey.SDK_APP_ID] = sdkAppId.toDefaultSettingValue()
        payload[SettingKey.SDK_VERSION] = "3.4.2".toDefaultSettingValue()
        payload[SettingKey.SDK_REF_NUMBER] = sdkRefNumber.toDefaultSettingValue()
        payload[SettingKey.SDK_TRANS_ID] = sdkTransId.toDefaultSettingValue()
        // The timestamp is fourteen digits running from year to second. It is formatted in the
        // device's default time zone.
        payload[SettingKey.DATE_TIME] = SimpleDateFormat("yyyyMMddHHmmss").format(Date()).toDefaultSettingValue()
        return payload
    }
}
