/*
 * Immutable label and initial on/off value for the CCPA opt-out toggle.
 */
package firstlayer

internal data class CcpaToggle(
    val label: String,
    val initialValue: Boolean
) {
    override fun toString(): String =
        "UCFirstLayerCCPAToggle(label=$label, initialValue=$initialValue)"
}
