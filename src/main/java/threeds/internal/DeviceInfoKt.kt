package threeds.internal

import android.content.ContentResolver
import android.content.Context
import android.content.pm.PackageManager
import android.provider.Settings
import java.math.RoundingMode
import java.text.DecimalFormat
import threeds.internal.ChallengeErrorCodes.RE04_CODE

/**
 * Formatter used for float values that have a fractional part
 */
private val decimalFormat: DecimalFormat by lazy { DecimalFormat("#.##").apply { roundingMode = RoundingMode.HALF_UP } }

/**
 * Formats a float value to a string with only the significant decimal point
 *
 * @param floatValue the float value to format
 *
 * @return a string of the input float value formatted to string with only the
 * necessary decimal point
 */
internal fun formatFloat(floatValue: Float): String {
    // toInt saturates, e.g. 1e10f becomes Int.MAX_VALUE, which differs from the float, so large
    // values go to decimalFormat.
    val intValue = floatValue.toInt()
    // Whole values drop the fraction, e.g. 3.0f gives "3"; NaN and fractional values use
    // decimalFormat.
    return (if (floatValue == intValue.toFloat()) intValue else decimalFormat.format(floatValue)).toString()
}

/**
 * Checks at least one of the app permissions provided is granted
 *
 * @param permissions vararg of app permissions
 *
 * @return true if at least one permission is granted, false otherwise
 */
internal fun Context.hasAnyPermission(vararg permissions: String) = permissions.any {
    // With no permissions passed, this returns false.
    checkSelfPermission(it) == PackageManager.PERMISSION_GRANTED
}

/**
 * @param contentResolver content resolver from context
 * @param deviceInfoKey information/measurement data to be collected
 * @param settingKey global settings key used to extract the required data
 */
internal fun LinkedHashMap<SettingKey, SettingValue>.putBooleanSetting(
    contentResolver: ContentResolver,
    deviceInfoKey: SettingKey,
    settingKey: String
) {
    // Only a case-insensitive "true" maps to "true"; null, "1" and anything else map to "false".
    this[deviceInfoKey] =
        Settings.Global.getString(contentResolver, settingKey)
            .toBoolean().toString().let {
                if (it.isNotBlank()) DataValue(it) else RE04_CODE
            }
}

/**
 * @param contentResolver content resolver from context
 * @param deviceInfoKey information/measurement data to be collected
 * @param settingKey global settings key used to extract the required data
 */
internal fun LinkedHashMap<SettingKey, SettingValue>.putStringSetting(
    contentResolver: ContentResolver,
    deviceInfoKey: SettingKey,
    settingKey: String
) {
    // Re-putting an existing key keeps its original position in the LinkedHashMap.
    this[deviceInfoKey] =
        Settings.Global.getString(contentResolver, settingKey)?.run {
            // Numeric strings are normalised, e.g. "1.0" becomes "1"; non-numeric strings are kept
            // as read.
            toFloatOrNull()?.run {
                formatFloat(this)
            } ?: this
        }.let {
            // A missing or blank setting is stored as RE04_CODE.
            if (it != null && it.isNotBlank()) DataValue(it) else RE04_CODE
        }
}
