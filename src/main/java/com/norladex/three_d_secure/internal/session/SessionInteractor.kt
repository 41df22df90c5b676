/*
 * Fetches a session from a URL and reports the parsed result or a failure through callbacks. A
 * request is built by the request builder and passed to the network client together with the
 * content-type-based converter factory. Any error from the client is wrapped in SessionException
 * before it reaches onError.
 */
package com.norladex.three_d_secure.internal.session

import com.google.gson.Gson
import com.norladex.three_d_secure.internal.network.NetworkClient

internal class SessionInteractor(
    private val networkClient: NetworkClient,
    private val requestBuilder: SessionRequestBuilder,
    private val responseConverterFactory: NetworkClient.ResponseConverter.Factory<SessionDomain>
) {

    companion object Factory {
        /**
         * Wires the default request builder and a converter factory that parses with the given
         * Gson.
         */
        fun create(networkClient: NetworkClient, gson: Gson): SessionInteractor {

            return SessionInteractor(
                networkClient = networkClient,
                requestBuilder = SessionRequestBuilder.create(),
                responseConverterFactory = SessionResponseConverterFactory.create(gson)
            )
        }
    }

    fun getSession(sessionUrl: String, onSuccess: (SessionDomain) -> Unit, onError: (SessionException) -> Unit) {
        val request = requestBuilder.build(url = sessionUrl)
        // onSuccess is handed to the client unchanged, so it receives whatever the selected
        // converter produces.
        networkClient.enqueue(request, responseConverterFactory, onSuccess) { error -> onError(SessionException(error)) }
    }

}
