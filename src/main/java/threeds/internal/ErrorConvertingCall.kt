/*
 * Wraps a raw Retrofit call so that failures reach callers as a successful Response whose body is
 * a SessionsResponse: a parsed success, a ServerError or a NetworkError. execute and
 * handleResponse route HTTP results, and toErrorResponse turns thrown exceptions into error bodies
 * instead of rethrowing them. Subclasses supply parseSuccessBody. enqueue hands the callback and
 * this call to MultiHolder, and the remaining Call methods forward to delegate.
 */
package threeds.internal

import app.bridge3.MultiHolder
import com.garvatro.threeds.sessions.data.model.ErrorResponse
import com.garvatro.threeds.sessions.data.network.SessionsResponse
import com.garvatro.threeds.sessions.domain.model.SessionError
import java.io.IOException
import javax.net.ssl.SSLException
import javax.net.ssl.SSLPeerUnverifiedException
import okhttp3.Headers
import okhttp3.Request
import okhttp3.ResponseBody
import okio.Timeout
import retrofit2.Call
import retrofit2.Callback
import retrofit2.Converter
import retrofit2.HttpException
import retrofit2.Response

internal abstract class ErrorConvertingCall(
    val delegate: Call<ResponseBody>,
    val errorConverter: Converter<ResponseBody, ErrorResponse>,
) : Call<SessionsResponse<*>> {

    /**
     * Only Exception is caught here, while handleResponse catches any Throwable raised during
     * parsing.
     */
    override fun execute(): Response<SessionsResponse<*>> = try {
        val response = delegate.execute()
        handleResponse(response)
    } catch (ex: Exception) {
        toErrorResponse(ex)
    }

    fun handleResponse(response: Response<ResponseBody>): Response<SessionsResponse<*>> = try {
        val headers = response.headers()
        val statusCode = response.code()

        if (response.isSuccessful) {
            val body = response.body()
            // A SessionError or IOException from parseSuccessBody lands in the catch below and
            // becomes an error body through toErrorResponse.
            val apiResponse = parseSuccessBody(body, statusCode, headers!!)
            Response.success<SessionsResponse<*>>(apiResponse, response.raw())!!
        } else {
            val body = response.errorBody()
            // An empty or missing error body gives a null apiError, so the ServerError carries
            // only the status code and headers; even this error case is wrapped in
            // Response.success.
            val apiError = if (body != null && body.contentLength() > 0) {
                errorConverter.convert(body)
            } else null

            val error = ServerError(apiError, statusCode, headers!!)

            Response.success<SessionsResponse<*>>(error)!!
        }
    } catch (th: Throwable) {
        toErrorResponse(th)
    }

    @Throws(SessionError::class, IOException::class)
    abstract fun parseSuccessBody(body: ResponseBody?, statusCode: Int, headers: Headers): SuccessResponse

    fun toErrorResponse(th: Throwable): Response<SessionsResponse<*>> = when (th) {
        is HttpException -> {

            // try extracting information from body
            var body = th.response()?.errorBody()
            val headers = th.response()?.headers()

            // -1 marks a missing response.
            val statusCode = th.response()?.code() ?: -1
            // Unlike handleResponse, this check accepts a contentLength of -1 (unknown length) and
            // swallows converter failures, leaving apiError null.
            val apiError = if (body != null && body.contentLength() != 0L) {
                try {
                    errorConverter.convert(body)
                } catch (ex: Exception) {
                    null
                }
            } else null

            ServerError(apiError, statusCode, headers)
        }
        is SSLException -> {
            var cause: Throwable = th
            // An SSLPeerUnverifiedException whose message is exactly this text, ignoring case, is
            // wrapped in TlsHandshakeException; other SSL errors are passed on unchanged.
            if (th is SSLPeerUnverifiedException && "Certificate transparency failed".equals(
                    th.message,
                    ignoreCase = true
                )){
                cause  = TlsHandshakeException(th)
            }
            NetworkError(cause)
        }
        else -> NetworkError(th)
    }.let { error ->
        Response.success<SessionsResponse<*>>(error)
    }

    public override fun enqueue(callback: Callback<SessionsResponse<*>>) {
        // Asynchronous results go through MultiHolder, which also receives this call.
        val wrappedCallback = MultiHolder(callback, this@ErrorConvertingCall)
        this.delegate.enqueue(wrappedCallback)
    }

    public override fun isExecuted(): Boolean {
        return this.delegate.isExecuted()
    }

    public override fun cancel() {
        this.delegate.cancel()
    }

    public override fun isCanceled(): Boolean {
        return this.delegate.isCanceled()
    }

    public override fun request(): Request {
        return this.delegate.request()
    }

    public override fun timeout(): Timeout {
        return this.delegate.timeout()
    }
}
