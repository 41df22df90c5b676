/*
 * Posts a batch of mapped log events to the client's URL as one JSON array and classifies the
 * outcome. The request runs synchronously on the calling thread. Exceptions from the call become
 * ErrorResult, unsuccessful responses become FailureResult carrying the body text, and successful
 * responses go through ResponseMapper.
 */
package com.garvatro.eventlogger.data

import com.garvatro.eventlogger.data.model.LoggingCloudEventDTO
import com.garvatro.eventlogger.network.HttpEventClient
import com.garvatro.eventlogger.network.ResponseMapper
import com.garvatro.eventlogger.network.model.ErrorResult
import com.garvatro.eventlogger.network.model.FailureResult
import com.garvatro.eventlogger.network.model.NetworkModelBase
import com.garvatro.eventlogger.network.model.SuccessResult
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody

internal class SendEventsCoroutine(
    private val dependencies: LoggerDependencies,
    private val events: List<LoggingCloudEventDTO>
) {

    fun send() {
        // gson is held as a Lazy rather than a delegate, so .value creates the shared Gson on the
        // first send.
        val payload = dependencies.gson.value.toJson(events)
        val networkApi = dependencies.networkApi as HttpEventClient
        val body = payload.toRequestBody(HttpEventClient.MEDIA_TYPE)

        val request = Request.Builder()
            .url(networkApi.url)
            .post(body)
            .build()

        val client = networkApi.client
        val result: NetworkModelBase = runCatching {
            // use closes the response after mapping, including when reading the body throws.
            client.newCall(request).execute().use { response ->
                if (response.isSuccessful) {
                    ResponseMapper.invoke(response)
                } else {
                    FailureResult(response.body?.string() ?: "unknown failure")
                }
            }
        }.getOrElse { throwable -> ErrorResult(throwable) }

        when (result) {
            is SuccessResult<*> -> {
                // Nothing further to do
            }

            is FailureResult -> {
                // Failures are not reported further
            }

            is ErrorResult -> {
                // Errors are not reported further
            }
        }
    }
}
