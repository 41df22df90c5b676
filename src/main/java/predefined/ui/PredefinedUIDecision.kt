/*
 * Carries string-keyed values for one service id, compared by value.
 */
package predefined.ui

internal data class PredefinedUIDecision(
    val serviceId: String,
    val values: Map<String, Any>
) {
    companion object
}
