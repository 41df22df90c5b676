/*
 * OkHttp interceptor that makes up to MAX_RETRIES attempts at a request. It retries only after
 * socket, unknown-host or SSL failures and rethrows any other IOException, or the last failure, to
 * the caller.
 */
package threeds.internal

import com.garvatro.threedsobfuscation.Checkout3DSLogger
import java.io.IOException
import java.net.SocketException
import java.net.UnknownHostException
import javax.net.ssl.SSLException
import okhttp3.Interceptor
import okhttp3.Response

internal class RetryInterceptor : Interceptor {

    override fun intercept(chain: Interceptor.Chain): Response {
        val request = chain.request()
        var exception = IOException()
        // For example, if attempt #0 fails with SocketException, the failure is logged and attempt
        // #1 runs. If that also fails, its exception is rethrown. Exceptions that are not
        // IOExceptions propagate on the first attempt.
        for (number in 0 until MAX_RETRIES) {
            try {
                return chain.proceed(request)
            } catch (e: IOException) {
                exception = e
                Checkout3DSLogger.f("Request #$number: ${request.url} not completed, retry.", e, null, 4)
                if (!exception.isRecoverable()) {
                    break
                }
            }
        }
        throw exception
    }

    private fun IOException.isRecoverable() = when (this) {
        is SocketException -> true
        is UnknownHostException -> true
        is SSLException -> true
        else -> false
    }

    private companion object {
        const val MAX_RETRIES = 2
    }
}
