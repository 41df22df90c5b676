/*
 * Builds the POST request for frictionless authentication, serialising the mapped body with Gson
 * and adding a conversation header.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.MediaType.Companion.toMediaTypeOrNull
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

@Instrumented
internal class AdyenAuthWithoutFingerprintRequestBuilder(
    private val requestMapper: AdyenAuthWithoutFingerprintRequestMapper,
    private val conversationIdProvider: ConversationIdProvider,
    private val gson: Gson
) {

    /**
     * newConversationId is called once per build, so each request gets its own header value from
     * the provider. An unparseable contentType yields a null media type instead of an exception.
     */
    fun build(url: String, contentType: String) =
        Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .url(url)
            .post(
                gson.toJson(requestMapper.map())
                    .toRequestBody(contentType.toMediaTypeOrNull())
            ).build()

    companion object Factory {
        fun create(
            gson: Gson
        ) = AdyenAuthWithoutFingerprintRequestBuilder(
            requestMapper = AdyenAuthWithoutFingerprintRequestMapper(),
            conversationIdProvider = ConversationIdProvider.create(),
            gson = gson
        )
    }
}
