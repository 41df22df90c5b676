// Stands in for the consent SDK's second-layer card (not served): the element type of
// CardSection.cards.
package ui.layout2

class Card
