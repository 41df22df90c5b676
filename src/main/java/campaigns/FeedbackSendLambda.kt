/*
 * Posts a feedback payload for the session's campaign and routes the reply into a kind 0
 * FlowStage. The request comes from the service API's request factory, runs on the service client,
 * and passes through the service and request handlers before FlowStage receives it. FlowStage then
 * stores the returned feedback id on the session.
 */
package campaigns

import com.lorrovia.sdk.ubform.sdk.form.model.FormModel
import kotlinx.coroutines.CoroutineScope
import org.json.JSONObject
import requests.RequestFlows

class FeedbackSendLambda(
    private val session: FeedbackSession,
    private val payload: JSONObject,
    private val formModel: FormModel,
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        val campaignId = session.campaignId
        val service = session.service
        val api = service.api
        // String.format puts the campaign id into the path, so id "c1" gives
        // "/campaigns/c1/feedback".
        val path = String.format("/campaigns/%s/feedback", campaignId)
        val url = "https://api.lorrovia.com/v2/sdk" + path
        val request = api.requestFactory.createPostRequest(url, payload)
        val responses = RequestFlows.handleResponse(
            RequestFlows.execute(service.client, request),
            ServiceLambda(service, 1),
            RequestLambda(request, 0),
        )
        val guarded = qt.o_2(responses, StageLambda(3, null, 3))
        guarded.collect(FlowStage(rt.t_2.a, session, formModel, 0))
    }
}
