// Stands in for the consent SDK's merged service model (not served): the element type of
// MergedServicesSettings' lists.
package app.consent.settings

class UCService
