/*
 * Adapts a raw Retrofit call so that subclasses only need to turn a successful body into an
 * AcsSuccessResponse through parseResponse. Synchronous execute and asynchronous enqueue both end
 * in handleResponse, and failures are classified by errorToResponse. Cancellation, request,
 * timeout and execution state are forwarded unchanged to the delegate.
 */
package threeds.internal

import com.garvatro.threeds.data.network.impl.AcsResponse
import okhttp3.Headers
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.HttpException
import retrofit2.Response
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException

/**
 * Turns every outcome into a successful Response holding an AcsResponse. HTTP errors and
 * exceptions become ServerError2 or connection results, so callers branch on the body type rather
 * than on failures.
 */
internal abstract class SafeCall(protected val delegate: Call<ResponseBody>) : Call<AcsResponse<*>> {

    /**
     * CallbackAdapter gets this wrapper so it can route the enqueued response through
     * handleResponse.
     */
    override fun enqueue(callback: Callback<AcsResponse<*>>) {
        delegate.enqueue(CallbackAdapter(callback, this))
    }

    override fun execute(): Response<AcsResponse<*>> {
        return try {
            // Exceptions thrown by the network call itself go to errorToResponse.
            handleResponse(delegate.execute())
        } catch (exception: Exception) {
            errorToResponse(exception)
        }
    }

    /** Also called by CallbackAdapter with an enqueued call's response. */
    fun handleResponse(serverResponse: Response<ResponseBody>): Response<AcsResponse<*>> {
            // This inner catch takes any Throwable from reading or parsing the body. The outer
            // catch in execute only handles Exceptions from the network call.
            return try {
                val responseCode = serverResponse.code()
                val headers = serverResponse.headers()
                if(serverResponse.isSuccessful) {
                    // parseResponse gets the nullable body plus code and headers, and the raw
                    // okhttp response is kept on the result.
                    val body = parseResponse(serverResponse.body(), responseCode, headers)
                    Response.success(body, serverResponse.raw())
                } else {
                    // The error body is read fully into a string, e.g. a 404 with body "x" becomes
                    // ServerError2("x", 404, headers); no error body gives null.
                    val errorBody = serverResponse.errorBody()?.let {
                        it.string()
                    }
                    // Retrofit's Response.success without a raw response reports 200, so callers
                    // must read the real status from ServerError2.code.
                    Response.success(ServerError2(errorBody, responseCode, headers))
                }
            }catch (throwable: Throwable) {
                errorToResponse(throwable)
            }
    }

    @Throws(IOException::class, SdkAuthenticationException::class)
    abstract fun parseResponse(body: ResponseBody?, code: Int, headers: Headers): AcsSuccessResponse

    override fun isExecuted(): Boolean {
        return delegate.isExecuted
    }

    override fun cancel() {
        delegate.cancel()
    }

    override fun isCanceled(): Boolean {
        return delegate.isCanceled
    }

    override fun request(): Request {
        return delegate.request()
    }

    override fun timeout(): Timeout {
        return delegate.timeout()
    }

    companion object {
        /**
         * Order matters: SSLException is a subclass of IOException, so it has to be matched before
         * the general IOException branch.
         */
        fun errorToResponse(e: Throwable): Response<AcsResponse<*>> {
            val acsResponse = when (e) {
                is HttpException -> with(e) {
                    // With no response attached, the code falls back to -1 and the headers to
                    // null.
                    ServerError2(response()?.errorBody()?.let {
                        it.string()
                    }, response()?.code() ?: -1, response()?.headers())
                }

                is SSLException -> {
                    // Only an SSLPeerUnverifiedException whose message equals "Certificate
                    // transparency failed", ignoring case, is wrapped in WrappedSslException; any
                    // other SSL failure passes through as is.
                    val throwable = e.let { sslException ->
                        if (sslException is SSLPeerUnverifiedException &&
                            "Certificate transparency failed".equals(sslException.message, ignoreCase = true)) {
                            WrappedSslException(sslException)
                        } else {
                            null
                        }
                    } ?: e

                    ConnectionFailed(throwable)
                }

                is IOException -> {
                    // Only SocketException and UnknownHostException count as failed connections;
                    // other IO errors such as SocketTimeoutException, which is not a
                    // SocketException, become ConnectionTimeout.
                    if (e is SocketException || e is UnknownHostException) {
                        ConnectionFailed(e)
                    } else if (e is SSLException) {
                        ConnectionFailed(e)
                    } else {
                        ConnectionTimeout(e)
                    }
                }

                else -> {
                    // Non-IO throwables, including ones raised while parsing a body, are reported
                    // as ConnectionFailed.
                    ConnectionFailed(e)
                }
            }

            return Response.success(acsResponse)
        }
    }
}
