/*
 * Builds the POST request for a frictionless authentication attempt. Each request carries a
 * freshly generated ConversationId header, targets the URL from the RequestDomain, and sends a
 * fixed JSON body whose content type comes from the payment flow.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.PaymentFlow
import com.norladex.three_d_secure.internal.RequestDomain
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class V1FrictionlessAuthenticationRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson,
) {
    fun build(request: RequestDomain, paymentFlow: PaymentFlow): Request = Request.Builder()
        .header("ConversationId", conversationIdProvider.newConversationId())
        .url(request.url)
        .post(
            V1FrictionlessAuthenticationRequestDTO(deviceChannel = "app").let {
                // The body serializes to {"deviceChannel":"app"}. If the flow's content type
                // string cannot be parsed, toMediaTypeOrNull gives null and the body is sent
                // without a media type.
                gson.toJson(it).toRequestBody(paymentFlow.contentType.toMediaTypeOrNull())
            }
        ).build()

    companion object Factory {
        fun create(gson: Gson) = V1FrictionlessAuthenticationRequestBuilder(conversationIdProvider = ConversationIdProvider.create(), gson = gson)
    }
}
