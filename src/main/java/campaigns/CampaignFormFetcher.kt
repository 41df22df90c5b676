/*
 * Builds a campaign-form request, runs it through the API client as a flow and decodes the
 * response using the supplied custom variables.
 */
package campaigns

import app.errors.ApiException2
import app.net2.ApiClient
import app.network.decodeAs
import app.network.requestFlow
import app.request.CampaignRequestBuilder
import java.util.concurrent.ConcurrentHashMap
import kotlinx.coroutines.flow.Flow

/**
 * Fetches campaign forms from the API.
 */
public class CampaignFormFetcher(
    private val client: ApiClient,
    private val requestBuilder: CampaignRequestBuilder
) {
    /**
     * Fetches the campaign form with the given id.
     */
    public fun fetchForm(
        campaignFormId: String,
        customVariables: ConcurrentHashMap<*, *>
    ): Flow<*> {
        val request = requestBuilder.buildCampaignFormRequest(campaignFormId)
        // A decode failure throws ApiException2 tied to the built request, so the returned flow
        // fails instead of emitting a form.
        return client
            .requestFlow(request)
            .decodeAs(androidx.fragment.app.q_2(customVariables, 5)) { throw ApiException2(request, it) }
    }
}
