/*
 * Groups cards under an optional title; the two-argument constructor leaves controllerID null.
 */
package predefined.ui

data class PredefinedUICardUISection(
    val title: String?,
    val cards: List<PredefinedUICardUI>,
    val controllerID: PredefinedUIControllerIDSettings?
) {
    constructor(title: String?, cards: List<PredefinedUICardUI>) : this(title, cards, null)
}
