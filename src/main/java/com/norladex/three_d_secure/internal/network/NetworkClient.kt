/*
 * Runs OkHttp requests asynchronously through the instrumentation wrapper and hands results to
 * callbacks through an executor. enqueue picks a converter for each response via the factory, maps
 * the body and passes the value to onResponse. Transport failures and conversion errors are
 * wrapped in NetworkException and go to onError instead. Both callbacks are posted through
 * callbackExecutor, and cancelAll cancels every call queued or running on the client's dispatcher.
 */
package com.norladex.three_d_secure.internal.network

import com.newrelic.agent.android.instrumentation.Instrumented
import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import com.norladex.three_d_secure.internal.HandlerExecutor
import com.norladex.three_d_secure.internal.MappingException
import com.norladex.three_d_secure.internal.UnknownContentTypeException
import java.io.IOException
import java.util.concurrent.Executor
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody

@Instrumented
internal class NetworkClient(private val okHttpClient: OkHttpClient, private val callbackExecutor: Executor) {
    companion object Factory {
        fun create(okHttpClient: OkHttpClient): NetworkClient {
            // Callbacks are dispatched through a new HandlerExecutor.
            return NetworkClient(okHttpClient = okHttpClient, callbackExecutor = HandlerExecutor())
        }
    }

    fun cancelAll() {
        // OkHttp reports cancelled enqueued calls to onFailure, so their callers receive onError.
        okHttpClient.dispatcher.cancelAll()
    }

    fun <T : Any> enqueue(request: Request, responseConverterFactory: ResponseConverter.Factory<T>, onResponse: (T) -> Unit, onError: (NetworkException) -> Unit) {
        OkHttp3Instrumentation.newCall(okHttpClient, request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) {
                notifyOnFailure(e)
            }

            override fun onResponse(call: Call, response: Response) {
                try {
                    // Choosing the converter may throw UnknownContentTypeException and map may
                    // throw MappingException; either way onResponse is skipped.
                    val responseValue = responseConverterFactory.create(response).map(response.body)
                    // Mapping runs on the OkHttp thread; only the finished value is handed to the
                    // executor.
                    callbackExecutor.execute { onResponse(responseValue) }
                } catch (e: UnknownContentTypeException) {
                    notifyOnFailure(e)
                } catch (e: MappingException) {
                    notifyOnFailure(e)
                } catch (e: RuntimeException) {
                    // Any other RuntimeException from a converter also becomes onError rather than
                    // escaping the OkHttp callback.
                    notifyOnFailure(e)
                } finally {
                    // Closing in finally frees the connection on success and failure alike, so the
                    // body cannot be read after map returns.
                    response.close()
                }
            }

            private fun notifyOnFailure(e: Throwable) {
                callbackExecutor.execute { onError(NetworkException(e)) }
            }
        })
    }

    fun interface ResponseConverter<T : Any> {

        @Throws(MappingException::class)
        fun map(body: ResponseBody?): T

        fun interface Factory<T : Any> {

            @Throws(UnknownContentTypeException::class)
            fun create(response: Response): ResponseConverter<T>
        }
    }
}
