/*
 * Robolectric tests that write values into the emulated Settings provider, run a collector over
 * the application context, and check the map it returns by SettingKey: a stored decimal comes back
 * trimmed, a null setting maps to RE04_CODE, global strings pass through unchanged, and a key the
 * test never writes maps to RE02_CODE.
 */
package threeds.internal

import android.provider.Settings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class DeviceInfoGroupCollectorTest {

    @Test
    fun systemSettingIsReadNormalisedAndMissingOneIsRe04() {
        val context = RuntimeEnvironment.getApplication()
        // The stored "30000.0" must come back as "30000", so the collector drops the fractional
        // tail before wrapping the value.
        Settings.System.putString(context.contentResolver, "screen_off_timeout", "30000.0")
        // Storing null leaves the setting without a value, which the collector must report as
        // RE04_CODE.
        Settings.System.putString(context.contentResolver, "user_rotation", null)

        val values = DeviceInfoGroupCollector(0).collectDeviceInfo(context)

        assertEquals(DataValue("30000"), values[SettingKey.SCREEN_OFF_TIMEOUT])
        // assertSame compares identity, so the collector must return the shared RE04_CODE constant
        // itself, not an equal copy.
        assertSame(ChallengeErrorCodes.RE04_CODE, values[SettingKey.USER_ROTATION])
    }

    @Test
    fun snapshotKeepsGlobalStringsAndVersionMarkersItReadsItself() {
        val context = RuntimeEnvironment.getApplication()
        Settings.Global.putString(context.contentResolver, "http_proxy", "proxy.local:8080")
        Settings.Global.putString(context.contentResolver, "device_name", "Pixel")

        val values = SettingsSnapshot().collectDeviceInfo(context)

        assertEquals(DataValue("proxy.local:8080"), values[SettingKey.HTTP_PROXY])
        assertEquals(DataValue("Pixel"), values[SettingKey.DEVICE_NAME])
        assertSame(ChallengeErrorCodes.RE02_CODE, values[SettingKey.WIFI_NETWORK_AVAILABLE_NOTIFICATION_ON])
    }
}
