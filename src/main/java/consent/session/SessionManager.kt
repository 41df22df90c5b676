package consent.session

import logging.Logger2
import dq.EventDispatcher
import so.ApiEndpoint
import so.BillingApi
import app.storage.SessionStorage

internal class SessionManager(
    private val dispatcher: EventDispatcher,
    private val storageInstance: SessionStorage,
    private val billingApi: BillingApi,
    private val logger: Logger2
) {

    companion object

    /**
     * Requests the session pixel, ignoring a successful result, and stores the session timestamp.
     * Failures are dispatched together with the timestamp and settings id.
     */
    fun requestSession(timestamp: Long, settingsId: String) {
        // The when is exhaustive over ApiEndpoint.Region, so adding a region will not compile
        // until it gets a base URL here.
        val sessionBaseUrl = when (billingApi.endpoint.region) {
            ApiEndpoint.Region.EU -> "https://app.eu.usercentrics.eu/session/1px.png"
            ApiEndpoint.Region.WORLD -> "https://app.usercentrics.eu/session/1px.png"
        }

        val sessionUrl = "$sessionBaseUrl?appId=${billingApi.appId}&settingsId=${settingsId}"

        billingApi.client.send(sessionUrl, {}) { error ->
            dispatcher.dispatch {
                logger.error("Session request failed (settingsId=$settingsId, timestamp=$timestamp)", error)
            }
        }

        // The timestamp is saved whichever callback runs, including on failure.
        storageInstance.setSessionTimestamp(timestamp)
    }
}
