/*
 * Wraps any non-null value as a SettingValue whose text form is Data(value=…).
 */
package threeds.internal

internal data class DataValue(val value: Any) : SettingValue() {

    override fun toString() = "Data(value=$value)"
}
