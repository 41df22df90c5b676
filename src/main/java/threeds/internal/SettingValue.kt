package threeds.internal

/**
 * A collected device parameter: either its value ([DataValue]) or the reason it is not available
 * ([ErrorReasonBase], e.g. RE02 / RE04).
 */
abstract class SettingValue

/** Wraps a present value; null stays null so callers can fall back to a reason code. */
internal fun Any?.toDataValue(): DataValue? = this?.let { DataValue(it) }

/** A present, non-blank value as [DataValue]; anything else as RE04 (value null or blank). */
internal fun Any?.toDefaultSettingValue(): SettingValue =
    this?.takeIf { it.toString().isNotBlank() }?.let { DataValue(it) } ?: ChallengeErrorCodes.RE04_CODE
