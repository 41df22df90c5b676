/*
 * Builds the POST request for frictionless authentication. The request gets a ConversationId
 * header, the URL from the request domain, and a JSON body that Gson serializes from the mapped
 * reference id. The factory wires in a new ConversationIdProvider and mapper.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider

import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class SyntheticFrictionlessAuthenticationRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson,
    private val requestMapper: SyntheticAuthenticationRequestDTOMapper
) {
    companion object Factory {
        fun create(gson: Gson) =
            SyntheticFrictionlessAuthenticationRequestBuilder(ConversationIdProvider.create(), gson, SyntheticAuthenticationRequestDTOMapper())
    }

    fun build(request: RequestDomain, referenceId: String): Request {
        val requestBuilder = Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(request.url)
        requestBuilder.post(
            gson.toJson(requestMapper.map(referenceId)).toRequestBody(
               PaymentFlow.SYNTHETIC.contentType.toMediaTypeOrNull()
           )
        )

        return requestBuilder.build()
    }

}
