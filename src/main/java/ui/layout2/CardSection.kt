/*
 * Holds an optional title and an optional footer with a mutable list of cards.
 */
package ui.layout2

import ui.consent.Footer

class CardSection(
    val title: String?,
    val cards: ArrayList<Card>,
    val footer: Footer?
)
