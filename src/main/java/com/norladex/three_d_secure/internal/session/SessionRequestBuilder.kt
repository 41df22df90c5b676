/*
 * Builds the OkHttp request for fetching a session. Each request carries a conversation ID and an
 * Accept header naming the session response types the client can read.
 */
package com.norladex.three_d_secure.internal.session

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.norladex.three_d_secure.internal.utils.ConversationIdProvider
import okhttp3.Request

@Instrumented
internal class SessionRequestBuilder(
    private val conversationIdProvider: ConversationIdProvider,
    private val sessionAcceptHeaderProvider: SessionAcceptHeaderProvider,
) {

    companion object Factory {
        fun create() = SessionRequestBuilder(
            conversationIdProvider = ConversationIdProvider.create(),
            sessionAcceptHeaderProvider = SessionAcceptHeaderProvider.create()
        )
    }

    /**
     * Each call asks for a new conversation ID, so no two requests share one. No method is set, so
     * OkHttp's default GET is used. The builder is passed to New Relic's OkHttp instrumentation,
     * which builds the request.
     */
    fun build(url: String): Request = OkHttp3Instrumentation.build(
        Request.Builder()
            .header("ConversationId", conversationIdProvider.newConversationId())
            .header("Accept", sessionAcceptHeaderProvider.get())
            .url(url)
    )
}
