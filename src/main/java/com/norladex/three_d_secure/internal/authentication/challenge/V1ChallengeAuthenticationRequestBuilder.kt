/*
 * Builds a challenge POST to the request domain's URL. On each build call it asks the provider for
 * a value and sets it as the ConversationId header.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class V1ChallengeAuthenticationRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider
) {

    fun build(request: RequestDomain): Request =
        Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(request.url)
            .post("".toRequestBody(PaymentFlow.LEGACY.contentType.toMediaTypeOrNull()))
            .build()


    companion object Factory {

        fun create(): V1ChallengeAuthenticationRequestBuilder =
            V1ChallengeAuthenticationRequestBuilder(
                conversationIdProvider = ConversationIdProvider.create()
            )

    }

}
