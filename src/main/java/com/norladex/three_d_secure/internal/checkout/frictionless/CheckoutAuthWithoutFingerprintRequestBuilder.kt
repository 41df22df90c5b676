/*
 * Builds the POST request for authentication without a fingerprint. The body is the mapper's DTO
 * serialised by Gson, and every request gets a fresh ConversationId header. The companion create
 * supplies a default mapper and conversation id provider around the given Gson.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class CheckoutAuthWithoutFingerprintRequestBuilder(private val requestMapper: CheckoutAuthWithoutFingerprintRequestMapper,
                                                            private val conversationIdProvider: ConversationIdProvider,
                                                            private val gson: Gson)  {

   companion object Factory {
        fun create(gson: Gson): CheckoutAuthWithoutFingerprintRequestBuilder = CheckoutAuthWithoutFingerprintRequestBuilder(
            requestMapper = CheckoutAuthWithoutFingerprintRequestMapper(),
            conversationIdProvider = ConversationIdProvider.Factory.create(),
            gson = gson
        )
    }

    fun build(url: String, contentType: String): Request {
        return Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(url)
            .post(gson.toJson(requestMapper.map()).toRequestBody(contentType.toMediaTypeOrNull()))
            .build()
    }
}
