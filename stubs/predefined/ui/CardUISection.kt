// Stands in for the consent SDK's card-section type of its predefined UI (not served): the type
// PredefinedUICardSectionsContent passes as.
package predefined.ui

interface CardUISection
