/*
 * Groups a list of card sections into one CardUISection value.
 */
package predefined.ui

internal class PredefinedUICardSectionsContent(
    val cardUISections: List<PredefinedUICardSection>
) : CardUISection
