/*
 * Builds a map of device settings with one entry per SettingKey. The values come from Build
 * constants, the context's resources and package name, the default time zone and the network
 * interfaces. Text values pass through valueOrDefault, so a null or blank reading is reported as
 * RE04_CODE rather than an empty DataValue. A SecurityException while reading the IP is reported
 * as RE03_CODE instead.
 */
package threeds.internal

import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
import android.util.DisplayMetrics
import androidx.core.os.LocaleListCompat
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import java.net.Inet4Address
import java.net.NetworkInterface
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.TimeUnit
import app.cca.ui.StringHelpers
import threeds.internal.ChallengeErrorCodes.RE03_CODE
import threeds.internal.ChallengeErrorCodes.RE04_CODE

/**
 * Internal device information collector.
 *
 * Collects the platform, device model, OS name and version, locale, timezone, screen resolution,
 * device IP and application package name.
 *
 * @param locale locale to report.
 *
 */
class DeviceInfoCollector2(private val locale: Locale) : DeviceInfoProvider {

    override fun collectDeviceInfo(context: Context): Map<SettingKey, SettingValue> = buildMap {

        this[SettingKey.PLATFORM] = DataValue(value = "Android")

        val deviceType = StringHelpers.concat3(Build.MANUFACTURER, "||", Build.MODEL)
        this[SettingKey.DEVICE_MODEL] = deviceType.valueOrDefault()

        val osVersionText = Build.VERSION.SDK_INT
        val osVersion = Build.VERSION.RELEASE
        // SDK_INT appears on both sides of RELEASE; for example, SDK 33 with release "13" gives
        // "Android 33 13 API 33".
        this[SettingKey.OS_NAME] = "Android $osVersionText $osVersion API $osVersionText".valueOrDefault()
        this[SettingKey.OS_VERSION] = osVersion.valueOrDefault()

        val locale =
            locale
                ?: LocaleListCompat.wrap(context.resources.configuration.locales)[0]
                ?: Locale.getDefault()
        this[SettingKey.LOCALE] = locale.toString().valueOrDefault()

        val tz = TimeZone.getDefault()
        // Raw offset in minutes, without daylight saving. UTC+05:30 is 19800000 ms, reported as
        // "330"; UTC-05:00 is reported as "-300".
        val currentTimezone = TimeUnit.MILLISECONDS.toMinutes(tz.rawOffset.toLong()).toString()
        this[SettingKey.TIMEZONE] = currentTimezone.valueOrDefault()

        val displayMetrics: DisplayMetrics? = context.resources?.displayMetrics
        // Width comes before height, as in "1080x2400". Missing resources leave the value null,
        // which becomes RE04_CODE.
        val screenResolution = displayMetrics?.let { "${it.widthPixels}x${it.heightPixels}" }
        this[SettingKey.SCREEN_RESOLUTION] = screenResolution.valueOrDefault()

        // Use IPv4 address if available.
        this[SettingKey.DEVICE_IP] = try {
            // A SecurityException from the interface lookup maps to RE03_CODE. Any other Exception
            // is logged at ERROR level and maps to RE04_CODE, so the IP step cannot end the map
            // building with an Exception.
            findDeviceIp()
                .valueOrDefault()
        } catch (error: SecurityException) {
            RE03_CODE
        } catch (error: Exception) {
            Checkout3DSLogger.logMessage(
                "Failed to retrieve Device IP",
                MonitoringLevel.ERROR,
                throwable = error
            )
            RE04_CODE
        }

        this[SettingKey.APPLICATION_PACKAGE_NAME] = context.packageName.valueOrDefault()
    }

    @SuppressLint("MissingPermission")
    private fun findDeviceIp(): String? {

        // Returns the host address of the first non-loopback IPv4 address, scanning interfaces in
        // enumeration order. A device with only loopback or IPv6 addresses yields null.
        val netInterfaces = NetworkInterface.getNetworkInterfaces() ?: return null

        return netInterfaces.toList()
            .asSequence()
            .mapNotNull {
                val inetAddresses = it?.inetAddresses
                inetAddresses?.toList()
                    ?.find { address -> !address.isLoopbackAddress && address is Inet4Address }
            }
            .firstOrNull()
            ?.hostAddress
    }

    private fun String?.valueOrDefault(): SettingValue {
        return if (this.isNullOrBlank()) {
            RE04_CODE
        } else {
            DataValue(this)
        }
    }

}
