/*
 * Holds an integer font weight, with an empty companion object.
 */
package predefined.ui

internal class FontSpec(
    family: String,
    val fontWeight: Int
) {
    companion object
}
