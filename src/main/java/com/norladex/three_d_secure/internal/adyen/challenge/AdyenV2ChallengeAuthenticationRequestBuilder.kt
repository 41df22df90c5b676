/*
 * Builds the OkHttp POST that reports a challenge's outcome. The URL comes from the given
 * RequestDomain, and a ConversationId header is obtained from the provider on every build. The
 * body is the transaction status serialized by Gson, sent with the caller-supplied content type.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.authentication.challenge.ChallengedAuthenticateRequestBuilder
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class AdyenV2ChallengeAuthenticationRequestBuilder (private val conversationIdProvider: ConversationIdProvider, private val gson: Gson) :
        ChallengedAuthenticateRequestBuilder<AdyenChallengedAuthenticationRequest> {
    override fun build(request: RequestDomain, requestData: AdyenChallengedAuthenticationRequest): Request =
            with(request) {
                // newConversationId is called on each build, so requests do not share a header
                // value fixed at construction.
                val requestBuilder = Request.Builder()
                        .header("ConversationId", conversationIdProvider.newConversationId())
                        .url(url)
                // Only transactionStatus goes into the body; contentType is used solely as the
                // body's media type.
                val serializedChallengeAuthenticationDTO = gson.toJson(AdyenV2ChallengeAuthenticationRequestDTO(requestData.transactionStatus))
                // toMediaTypeOrNull returns null for an unparsable content type, and the body then
                // carries no media type of its own.
                requestBuilder.post(serializedChallengeAuthenticationDTO.toRequestBody(requestData.contentType.toMediaTypeOrNull()))
                requestBuilder.build()
            }

    companion object Factory{
        /**
         * Creates its own ConversationIdProvider, while the Gson instance comes from the caller.
         */
        fun create(gson: Gson) = AdyenV2ChallengeAuthenticationRequestBuilder(ConversationIdProvider.Factory.create(), gson)
    }
}
