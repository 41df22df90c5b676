// Stands in for the consent SDK's per-service consent entry (not served): the element type of the
// consent user response's list.
package app.consent2

class EmailConsent
