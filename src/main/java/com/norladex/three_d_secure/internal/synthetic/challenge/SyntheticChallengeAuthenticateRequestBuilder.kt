/*
 * Builds the OkHttp POST request that completes a synthetic challenge. Each request gets a fresh
 * conversation ID header and the URL from the request domain, and its body is the token mapped
 * into a body object and serialised to JSON with Gson.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class SyntheticChallengeAuthenticateRequestBuilder(
    private val requestMapper: SyntheticChallengeRequestBodyMapper,
    private val gson: Gson,
    private val conversationIdProvider: ConversationIdProvider
) {
    fun build(request: RequestDomain, token: String): Request {
        // A new conversation ID is requested on every build, so repeated builds carry different
        // IDs.
        val builder = Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(request.url)
        val json = gson.toJson(requestMapper.map(token))
        // If the flow's content type does not parse, toMediaTypeOrNull yields null and the body
        // carries no media type.
        builder.post(json.toRequestBody(PaymentFlow.SYNTHETIC.contentType.toMediaTypeOrNull()))

        return builder.build()
    }

    companion object Factory {
        fun create(gson: Gson) = SyntheticChallengeAuthenticateRequestBuilder(
            requestMapper = SyntheticChallengeRequestBodyMapper(),
            gson = gson,
            conversationIdProvider = ConversationIdProvider.create()
        )
    }
}
