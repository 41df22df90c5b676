/*
 * Builds the POST request that reports a challenge result to the authentication endpoint. The URL
 * comes from the request domain. The JSON body holds only the transaction status, and each request
 * gets a fresh conversation id header. Serialization and request building both go through the New
 * Relic wrappers around Gson and OkHttp.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.authentication.challenge.ChallengedAuthenticateRequestBuilder
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Builds the request for authentication of a challenge response
 */
@Instrumented
internal class CheckoutChallengeAuthenticationRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson
) : ChallengedAuthenticateRequestBuilder<CheckoutChallengedAuthenticationRequest> {
    /**
     * Only transactionStatus and contentType are read from requestData. Any other fields do not
     * reach the request.
     */
    override fun build(
        request: RequestDomain,
        requestData: CheckoutChallengedAuthenticationRequest
    ): Request {
        // A new conversation id is drawn on every build, so two builds of the same data carry
        // different ids.
        val requestBuilder = Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(request.url)
        // The DTO keeps its field private, and Gson reads it by reflection under its serialized
        // name. The body comes out as a single transactionStatus property.
        val json = GsonInstrumentation.toJson(
            gson,
            CheckoutChallengeAuthenticationRequestDTO(requestData.transactionStatus)
        )
        // If the content type string cannot be parsed, toMediaTypeOrNull gives null and the body
        // is sent with no media type.
        requestBuilder.post(
                json.toRequestBody(
                    contentType = requestData.contentType
                        .toMediaTypeOrNull()
                )
            )
        return OkHttp3Instrumentation.build(requestBuilder)
    }

    /**
     * Each builder made here owns a newly created conversation id provider.
     */
    companion object Factory {
        fun create(
            gson: Gson
        ): CheckoutChallengeAuthenticationRequestBuilder {
            return CheckoutChallengeAuthenticationRequestBuilder(
                conversationIdProvider = ConversationIdProvider.create(),
                gson = gson
            )
        }
    }
}
