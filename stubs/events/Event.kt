// Stands in for the consent SDK's consent-history event of its predefined UI (not served): the
// element type of PredefinedUIServiceConsent.history.
package events

class Event
