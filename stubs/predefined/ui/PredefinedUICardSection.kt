// Stands in for the consent SDK's predefined-UI card section (not served): the element type of
// PredefinedUICardSectionsContent.cardUISections.
package predefined.ui

class PredefinedUICardSection
