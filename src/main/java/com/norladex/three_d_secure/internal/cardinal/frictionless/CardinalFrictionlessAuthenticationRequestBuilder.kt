/*
 * Builds the POST that asks the server to authenticate without a challenge. The JSON body holds
 * only the reference id, the URL comes from the RequestDomain, and every request carries a
 * ConversationId header. Serialization and the final build go through instrumentation wrappers
 * instead of calling Gson and OkHttp directly.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class CardinalFrictionlessAuthenticationRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson
) {

    fun build(request: RequestDomain, referenceId: String): Request {
        // newConversationId is called on every build, so the header value is not shared between
        // requests built by the same instance.
        return Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(request.url)
            .post(
                GsonInstrumentation.toJson(
                    gson,
                    CardinalFrictionlessAuthenticationRequestDTO(referenceId)
                )
                    .toRequestBody(PaymentFlow.CARDINAL.contentType.toMediaTypeOrNull())
            )
            .let { OkHttp3Instrumentation.build(it) }
    }

    internal companion object Factory {
        fun create(gson: Gson): CardinalFrictionlessAuthenticationRequestBuilder =
            CardinalFrictionlessAuthenticationRequestBuilder(
                ConversationIdProvider.create(),
                gson
            )
    }
}
