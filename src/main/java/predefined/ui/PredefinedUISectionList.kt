/*
 * Wraps a list of card sections so they can be used as a CardUISection.
 */
package predefined.ui

internal class PredefinedUISectionList(
    val cardUISections: List<PredefinedUICardUISection>
) : CardUISection
