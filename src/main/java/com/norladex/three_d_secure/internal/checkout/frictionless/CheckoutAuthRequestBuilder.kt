/*
 * Builds the OkHttp POST request for the frictionless authentication call. build adds a
 * ConversationId header, maps the domain data to a DTO with CheckoutAuthRequestMapper, serialises
 * the DTO with Gson and attaches it as the body.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class CheckoutAuthRequestBuilder(
    private val requestMapper: CheckoutAuthRequestMapper,
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson
) {

    fun build(url: String, requestData: CheckoutAuthDomain, contentType: String): Request {
        // A new id is requested on every build, so each request gets its own ConversationId.
        val requestBuilder = Request.Builder().header("ConversationId", conversationIdProvider.newConversationId()).url(url)

        val requestDto = requestMapper.map(requestData)
        val jsonString = gson.toJson(requestDto)
        // If contentType cannot be parsed, toMediaTypeOrNull returns null and the body has no
        // media type.
        requestBuilder.post(jsonString.toRequestBody(contentType.toMediaTypeOrNull()))
        return requestBuilder.build()
    }

    companion object Factory {
        fun create(gson: Gson, mapper: CheckoutAuthRequestMapper): CheckoutAuthRequestBuilder {
            return CheckoutAuthRequestBuilder(mapper, ConversationIdProvider.create(), gson)
        }
    }
}
