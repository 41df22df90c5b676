/*
 * Builds the OkHttp POST request that submits a challenge JWT for authentication. The target URL
 * comes from the RequestDomain, and each request gets a ConversationId header from the provider.
 * The body is the JWT wrapped in a DTO, serialised with Gson and tagged with the Cardinal flow's
 * content type. The Factory pairs a supplied Gson with a newly created provider.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.authentication.challenge.ChallengedAuthenticateRequestBuilder
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class CardinalV2ChallengeAuthenticationRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson
) : ChallengedAuthenticateRequestBuilder<CardinalChallengedAuthenticationRequest> {

    override fun build(
        request: RequestDomain,
        requestData: CardinalChallengedAuthenticationRequest
    ): Request {
        // newConversationId is called on every build call rather than being cached in this
        // builder.
        val builder = Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId()).url(request.url)

        // The DTO's SerializedName annotation puts the JWT under the "token" key of the JSON body.
        val body = gson.toJson(
            CardinalV2ChallengeAuthenticationRequestDTO(
                requestData.jwt
            )
        )
        // If the content type string cannot be parsed, toMediaTypeOrNull returns null and the body
        // is sent without a media type.
        builder.post(body.toRequestBody(PaymentFlow.CARDINAL.contentType.toMediaTypeOrNull()))

        return builder.build()
    }

    companion object Factory {
        fun create(gson: Gson): CardinalV2ChallengeAuthenticationRequestBuilder {
            return CardinalV2ChallengeAuthenticationRequestBuilder(
                conversationIdProvider = ConversationIdProvider.create(),
                gson = gson
            )
        }
    }

}
