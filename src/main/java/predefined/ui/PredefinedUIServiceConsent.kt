/*
 * Pairs a consent status flag with its list of Event history entries.
 */
package predefined.ui

import events.Event

data class PredefinedUIServiceConsent(
    val history: ArrayList<Event>,
    val status: Boolean
)
