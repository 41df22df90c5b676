package threeds.internal

import android.content.Context
import android.provider.Settings
import threeds.internal.ChallengeErrorCodes.RE04_CODE

/**
 * Collects one group of Android Settings.System device parameters, chosen by [group]. The groups
 * together hold the Settings.System parameters of [SettingKey] that [SettingsSnapshot] leaves
 * unset; the tree does not say which parameters each group number held, so they are split by
 * subject: 0 display and rotation, 1 sound, 2 text input, 3 date and time, 4 bluetooth, 5 buttons.
 */
internal class DeviceInfoGroupCollector(private val group: Int) : DeviceInfoProvider {

    override fun collectDeviceInfo(context: Context): Map<SettingKey, SettingValue> {
        // Insertion-ordered like the other collectors; the device data is ordered by SettingKey.
        val out = LinkedHashMap<SettingKey, SettingValue>()
        val resolver = context.contentResolver
        systemSettingNames(group).forEach { (key, name) ->
            // A numeric value is normalised, e.g. "1.0" becomes "1"; a missing or blank value is
            // stored as RE04.
            out[key] = Settings.System.getString(resolver, name)
                ?.let { raw -> raw.toFloatOrNull()?.let { formatFloat(it) } ?: raw }
                ?.takeIf { it.isNotBlank() }?.toDataValue() ?: RE04_CODE
        }
        return out
    }

    private fun systemSettingNames(group: Int): Map<SettingKey, String> = when (group) {
        0 -> mapOf(
            SettingKey.ACCELEROMETER_ROTATION to "accelerometer_rotation",
            SettingKey.SCREEN_BRIGHTNESS to "screen_brightness",
            SettingKey.SCREEN_BRIGHTNESS_MODE to "screen_brightness_mode",
            SettingKey.SCREEN_OFF_TIMEOUT to "screen_off_timeout",
            SettingKey.USER_ROTATION to "user_rotation"
        )
        1 -> mapOf(
            SettingKey.DTMF_TONE_WHEN_DIALING to "dtmf_tone",
            SettingKey.MODE_RINGER_STREAMS_AFFECTED to "mode_ringer_streams_affected",
            SettingKey.NOTIFICATION_SOUND to "notification_sound",
            SettingKey.MUTE_STREAMS_AFFECTED to "mute_streams_affected",
            SettingKey.RINGTONE to "ringtone",
            SettingKey.SOUND_EFFECTS_ENABLED to "sound_effects_enabled",
            SettingKey.VIBRATE_ON to "vibrate_on"
        )
        2 -> mapOf(
            SettingKey.TEXT_AUTO_CAPS to "auto_caps",
            SettingKey.TEXT_AUTO_PUNCTUATE to "auto_punctuate",
            SettingKey.TEXT_AUTO_REPLACE to "auto_replace",
            SettingKey.TEXT_SHOW_PASSWORD to "show_password"
        )
        3 -> mapOf(
            SettingKey.DATE_FORMAT to "date_format",
            SettingKey.TIME_12_24 to "time_12_24"
        )
        4 -> mapOf(
            SettingKey.BLUETOOTH_DISCOVERABILITY to "bluetooth_discoverability",
            SettingKey.BLUETOOTH_DISCOVERABILITY_TIMEOUT to "bluetooth_discoverability_timeout"
        )
        else -> mapOf(
            SettingKey.END_BUTTON_BEHAVIOR to "end_button_behavior"
        )
    }
}
