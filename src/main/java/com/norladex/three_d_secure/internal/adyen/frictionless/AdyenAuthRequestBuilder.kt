/*
 * Builds the POST request for frictionless authentication. The mapper turns AdyenAuthDomain into a
 * DTO, and Gson serialises that DTO as the body. Each request also gets a ConversationId header
 * from the provider.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class AdyenAuthRequestBuilder(
    private val requestMapper: AdyenAuthRequestMapper,
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson
) {
    fun build(
        url: String,
        requestData: AdyenAuthDomain,
        contentType: String
    ): Request {
        val newRequestBuilder = Request.Builder().apply {
            // The provider is asked for a new id on every build call, so no id is reused across
            // requests built here.
            header("ConversationId", conversationIdProvider.newConversationId())
            url(url)
            post(
                gson
                    .toJson(requestMapper.map(requestData))
                    .toRequestBody(contentType.toMediaTypeOrNull())
            )
        }
        return newRequestBuilder.build()
    }

    companion object Factory {
        /**
         * Supplies a default ConversationIdProvider, so callers only choose the Gson and the
         * mapper.
         */
        fun create(
            gson: Gson,
            mapper: AdyenAuthRequestMapper
        ): AdyenAuthRequestBuilder = AdyenAuthRequestBuilder(mapper, ConversationIdProvider.create(), gson)
    }
}
