/*
 * Gathers a snapshot of device settings for the caller of collectDeviceInfo by reading the Secure,
 * Global and System settings tables through the context's ContentResolver, plus three system
 * services, and stores each result under a SettingKey. A key whose read is skipped for the running
 * SDK level, or whose service is absent, gets the RE02 code; a read that comes back null gets the
 * RE04 code. Order matters: explicit reads run first, the lazily built globalSettingNames loop
 * then fills only keys still absent, and later writes replace earlier ones for the same key. No
 * state outlives a call except the two name maps.
 */
package threeds.internal

import android.content.ContentResolver
import android.content.Context
import android.location.LocationManager
import android.media.AudioManager
import android.os.Build
import android.provider.Settings
import android.view.inputmethod.InputMethodManager

internal class SettingsSnapshot : DeviceInfoProvider {

    companion object {
        /**
         * Pairs each key with its Settings.Global name constant; lazy builds the map once, on
         * first access, which here is the fill-in loop near the end of collectDeviceInfo.
         */
        private val globalSettingNames: Map<SettingKey, String> by lazy {
            mapOf(
                SettingKey.ADB_ENABLED to Settings.Global.ADB_ENABLED,
                SettingKey.AIRPLANE_MODE_ON to Settings.Global.AIRPLANE_MODE_ON,
                SettingKey.ALWAYS_FINISH_ACTIVITIES to Settings.Global.ALWAYS_FINISH_ACTIVITIES,
                SettingKey.APPLY_RAMPING_RINGER to Settings.Global.APPLY_RAMPING_RINGER,
                SettingKey.AIRPLANE_MODE_RADIOS to Settings.Global.AIRPLANE_MODE_RADIOS,
                SettingKey.AUTO_TIME to Settings.Global.AUTO_TIME,
                SettingKey.AUTO_TIME_ZONE to Settings.Global.AUTO_TIME_ZONE,
                SettingKey.DATA_ROAMING to Settings.Global.DATA_ROAMING,
                SettingKey.DEBUG_APP to Settings.Global.DEBUG_APP,
                SettingKey.DEVELOPMENT_SETTINGS_ENABLED to Settings.Global.DEVELOPMENT_SETTINGS_ENABLED,
                SettingKey.DEVICE_PROVISIONED to Settings.Global.DEVICE_PROVISIONED,
                SettingKey.DEVICE_NAME to Settings.Global.DEVICE_NAME,
                SettingKey.HTTP_PROXY to Settings.Global.HTTP_PROXY,
                SettingKey.NETWORK_PREFERENCE to Settings.Global.NETWORK_PREFERENCE,
                SettingKey.STAY_ON_WHILE_PLUGGED_IN to Settings.Global.STAY_ON_WHILE_PLUGGED_IN,
                SettingKey.USE_GOOGLE_MAIL to Settings.Global.USE_GOOGLE_MAIL,
                SettingKey.ANIMATOR_DURATION_SCALE to Settings.Global.ANIMATOR_DURATION_SCALE,
                SettingKey.TRANSITION_ANIMATION_SCALE to Settings.Global.TRANSITION_ANIMATION_SCALE,
                SettingKey.BLUETOOTH_ON to Settings.Global.BLUETOOTH_ON,
                SettingKey.WIFI_ON to Settings.Global.WIFI_ON,
                SettingKey.MODE_RINGER to Settings.Global.MODE_RINGER,
                SettingKey.USB_MASS_STORAGE_ENABLED to Settings.Global.USB_MASS_STORAGE_ENABLED,
                SettingKey.WAIT_FOR_DEBUGGER to Settings.Global.WAIT_FOR_DEBUGGER,
                SettingKey.WIFI_NETWORK_AVAILABLE_NOTIFICATION_ON to
                    Settings.Global.WIFI_NETWORKS_AVAILABLE_NOTIFICATION_ON,
                SettingKey.WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY to Settings.Global.WIFI_NETWORKS_AVAILABLE_REPEAT_DELAY,
                SettingKey.WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS to
                    Settings.Global.WIFI_MOBILE_DATA_TRANSITION_WAKELOCK_TIMEOUT_MS
            )
        }

        /**
         * Only two keys; the loop over this map writes them first, and the explicit reads further
         * down then replace both values.
         */
        private val systemSettingNames: Map<SettingKey, String> by lazy {
            mapOf(
                SettingKey.DTMF_TONE_TYPE_WHEN_DIALING to Settings.System.DTMF_TONE_TYPE_WHEN_DIALING,
                SettingKey.HAPTIC_FEEDBACK_ENABLED to Settings.System.HAPTIC_FEEDBACK_ENABLED
            )
        }
    }

    /**
     * Builds a fresh map on every call; because it is a LinkedHashMap, entries stay in
     * first-insertion order, and a later reassignment of the same key changes the value but not
     * its position.
     */
    override fun collectDeviceInfo(context: Context): Map<SettingKey, SettingValue> {
        val out = LinkedHashMap<SettingKey, SettingValue>()
        val resolver: ContentResolver = context.contentResolver
        val sdk = Build.VERSION.SDK_INT
        // native() marks keys that are not read at this SDK level or whose service is missing, and
        // missing() marks reads that produced null, so a consumer can tell the two cases apart.
        fun native(): SettingValue = ChallengeErrorCodes.RE02_CODE
        fun missing(): SettingValue = ChallengeErrorCodes.RE04_CODE

        out[SettingKey.ACCESSIBILITY_DISPLAY_INVERSION_ENABLED] =
            Settings.Secure.getString(resolver, "accessibility_display_inversion_enabled")?.toDataValue()
                ?: missing()
        out.putBooleanSetting(resolver, SettingKey.ACCESSIBILITY_ENABLED, "accessibility_enabled")
        // Below API 26 the speak_password value is read; from 26 on the key is set to the RE02
        // code without any read.
        if (sdk < 26) {
            @Suppress("DEPRECATION")
            val speakPassword = Settings.Secure.getString(resolver, "speak_password")
            out[SettingKey.ACCESSIBILITY_SPEAK_PASSWORD] = speakPassword?.toDataValue() ?: missing()
        } else {
            out[SettingKey.ACCESSIBILITY_SPEAK_PASSWORD] = native()
        }
        out[SettingKey.ALLOWED_GEOLOCATION_ORIGINS] =
            Settings.Secure.getString(resolver, "allowed_geolocation_origins")?.toDataValue() ?: missing()
        @Suppress("HardwareIds")
        out[SettingKey.ANDROID_ID] =
            Settings.Secure.getString(resolver, "android_id")?.toDataValue() ?: missing()
        out[SettingKey.DEFAULT_INPUT_METHOD] =
            Settings.Secure.getString(resolver, "default_input_method")?.toDataValue() ?: missing()
        out[SettingKey.ENABLED_ACCESSIBILITY_SERVICES] =
            Settings.Secure.getString(resolver, "enabled_accessibility_services")?.toDataValue()
                ?: missing()
        // From API 34 the list comes from InputMethodManager as package names; below that, the
        // Secure string is split on "/", so a value of "a/b" becomes the list ["a", "b"].
        out[SettingKey.ENABLED_INPUT_METHODS] = if (sdk > 33) {
            val imm = context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
            imm.enabledInputMethodList.map { it.packageName }.toDataValue() ?: missing()
        } else {
            Settings.Secure.getString(resolver, "enabled_input_methods")?.split("/")?.toDataValue()
                ?: missing()
        }
        out[SettingKey.INPUT_METHOD_SELECTOR_VISIBILITY] =
            Settings.Secure.getString(resolver, "input_method_selector_visibility")?.toDataValue()
                ?: missing()
        // Read only below API 26; on 26 and above the key is set to the RE02 code.
        out[SettingKey.INSTALL_NON_MARKET_APPS] = if (sdk < 26) {
            @Suppress("DEPRECATION")
            Settings.Secure.getString(resolver, "install_non_market_apps")?.toDataValue() ?: missing()
        } else {
            native()
        }
        // From API 28 the location state comes from LocationManager and is stored as the text
        // "true" or "false"; a missing service gives RE02. Below 28 the raw location_mode string
        // is used instead.
        out[SettingKey.LOCATION_MODE] = if (sdk >= 28) {
            val lm = context.getSystemService(Context.LOCATION_SERVICE) as? LocationManager
            lm?.isLocationEnabled?.toString()?.toDataValue() ?: native()
        } else {
            @Suppress("DEPRECATION")
            Settings.Secure.getString(context.contentResolver, "location_mode")?.toDataValue()
                ?: missing()
        }
        out.putBooleanSetting(resolver, SettingKey.SKIP_FIRST_USE_HINTS, "skip_first_use_hints")
        // Always set to the RE02 code, with no read at any SDK level.
        out[SettingKey.SYS_PROP_SETTINGS_VERSION] = native()
        out[SettingKey.TTS_DEFAULT_PITCH] =
            Settings.Secure.getString(resolver, "tts_default_pitch")?.toDataValue() ?: missing()
        out[SettingKey.TTS_DEFAULT_RATE] =
            Settings.Secure.getString(resolver, "tts_default_rate")?.toDataValue() ?: missing()
        out[SettingKey.TTS_DEFAULT_SYNTH] =
            Settings.Secure.getString(resolver, "tts_default_synth")?.toDataValue() ?: missing()
        out[SettingKey.TTS_ENABLED_PLUGINS] =
            Settings.Secure.getString(resolver, "tts_enabled_plugins")?.toDataValue() ?: missing()
        // Read only on API 28 and above; earlier levels get RE02.
        out[SettingKey.RTT_CALLING_MODE] = if (sdk >= 28) {
            Settings.Secure.getString(resolver, "rtt_calling_mode")?.toDataValue() ?: missing()
        } else {
            native()
        }
        // The table depends on the level: 34 and above reads Global, 30 to 33 reads Secure, and
        // anything below 30 gets RE02.
        out[SettingKey.SECURE_FRP_MODE] = when {
            sdk >= 34 -> {
                @Suppress("DEPRECATION")
                Settings.Global.getString(resolver, "secure_frp_mode")?.toDataValue() ?: missing()
            }
            sdk >= 30 ->
                Settings.Secure.getString(resolver, "secure_frp_mode")?.toDataValue() ?: missing()
            else -> native()
        }
        // Reads context.contentResolver again; the Global reads below all go through this local.
        val globalResolver = context.contentResolver
        // These six Global values are stored as the strings read, with RE04 when a value is
        // absent.
        mapOf(
            SettingKey.AIRPLANE_MODE_RADIOS to "airplane_mode_radios",
            SettingKey.DEVICE_NAME to "device_name",
            SettingKey.HTTP_PROXY to "http_proxy",
            SettingKey.NETWORK_PREFERENCE to "network_preference",
            SettingKey.STAY_ON_WHILE_PLUGGED_IN to "stay_on_while_plugged_in",
            SettingKey.USE_GOOGLE_MAIL to "use_google_mail"
        ).forEach { (key, name) ->
            out[key] = Settings.Global.getString(globalResolver, name)?.toDataValue() ?: missing()
        }
        out.putBooleanSetting(globalResolver, SettingKey.ADB_ENABLED, "adb_enabled")
        out.putBooleanSetting(
            globalResolver,
            SettingKey.ALWAYS_FINISH_ACTIVITIES,
            "always_finish_activities"
        )
        out.putBooleanSetting(globalResolver, SettingKey.AUTO_TIME, "auto_time")
        out.putBooleanSetting(globalResolver, SettingKey.AUTO_TIME_ZONE, "auto_time_zone")
        out.putBooleanSetting(
            globalResolver,
            SettingKey.DEVELOPMENT_SETTINGS_ENABLED,
            "development_settings_enabled"
        )
        out.putBooleanSetting(globalResolver, SettingKey.DEVICE_PROVISIONED, "device_provisioned")
        out.putBooleanSetting(
            globalResolver,
            SettingKey.USB_MASS_STORAGE_ENABLED,
            "usb_mass_storage_enabled"
        )
        out.putBooleanSetting(globalResolver, SettingKey.WAIT_FOR_DEBUGGER, "wait_for_debugger")
        out.putStringSetting(globalResolver, SettingKey.ANIMATOR_DURATION_SCALE, "animator_duration_scale")
        out.putStringSetting(
            globalResolver,
            SettingKey.TRANSITION_ANIMATION_SCALE,
            "transition_animation_scale"
        )
        // Read below API 26 only; from 26 on the key is set to RE02.
        out[SettingKey.WIFI_NETWORK_AVAILABLE_NOTIFICATION_ON] = if (sdk < 26) {
            @Suppress("DEPRECATION")
            Settings.Global.getString(globalResolver, "wifi_networks_available_notification_on")
                ?.toDataValue() ?: missing()
        } else {
            native()
        }
        // For API 33 and above the value comes from AudioManager, 29 to 32 parse the Global
        // string, and below 29 gives RE02. In the middle branch, toBoolean is true only for the
        // text "true" in any case, so a stored "1" becomes false, and null stays null, which leads
        // to RE04.
        out[SettingKey.APPLY_RAMPING_RINGER] = if (sdk >= 33) {
            val audioManager = context.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            audioManager.isRampingRingerEnabled.toDataValue() ?: missing()
        } else if (sdk < 29) {
            native()
        } else {
            @Suppress("DEPRECATION")
            val ramping = Settings.Global.getString(globalResolver, "apply_ramping_ringer")?.toBoolean()
            ramping.toDataValue() ?: missing()
        }
        // Again read from context.contentResolver; the System reads and the fill-in loop below use
        // this local.
        val systemResolver = context.contentResolver
        // Writes DTMF_TONE_TYPE_WHEN_DIALING and HAPTIC_FEEDBACK_ENABLED here, which fixes their
        // position in the map; their values are replaced below.
        systemSettingNames.forEach { (key, systemName) ->
            @Suppress("DEPRECATION")
            out[key] = Settings.System.getString(systemResolver, systemName)?.toDataValue() ?: missing()
        }
        // This runs after the explicit Global reads and fills only the keys they left unset, so
        // HTTP_PROXY, the animation scales and the RE02 of a version-gated key stay as read above.
        globalSettingNames.forEach { (key, name) ->
            if (key !in out) out.putBooleanSetting(systemResolver, key, name)
        }
        // A parsable font scale is stored in its formatted form, anything else as read
        val rawFontScale = Settings.System.getString(systemResolver, "font_scale")
        // For example, "1.15" parses and is passed to formatFloat, "abc" fails to parse and is
        // kept as "abc", and null stays null, giving RE04.
        val fontScale = rawFontScale?.toFloatOrNull()?.let { formatFloat(it) } ?: rawFontScale
        out[SettingKey.FONT_SCALE] = fontScale?.toDataValue() ?: missing()
        @Suppress("DEPRECATION")
        out[SettingKey.DTMF_TONE_TYPE_WHEN_DIALING] =
            Settings.System.getString(systemResolver, "dtmf_tone_type")?.toBoolean()?.toDataValue()
                ?: missing()
        // Below API 33 the System value is parsed with toBoolean and replaces the loop's value; on
        // 33 and above the key becomes RE02.
        out[SettingKey.HAPTIC_FEEDBACK_ENABLED] = if (sdk < 33) {
            @Suppress("DEPRECATION")
            Settings.System.getString(systemResolver, "haptic_feedback_enabled")?.toBoolean()
                ?.toDataValue() ?: missing()
        } else {
            native()
        }
        // Follows the same rule as haptic feedback: it is read and parsed below API 33, and set to
        // RE02 from 33 on.
        out[SettingKey.VIBRATE_WHEN_RINGING] = if (sdk < 33) {
            @Suppress("DEPRECATION")
            Settings.System.getString(systemResolver, "vibrate_when_ringing")?.toBoolean()
                ?.toDataValue() ?: missing()
        } else {
            native()
        }
        return out
    }
}
