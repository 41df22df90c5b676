/*
 * OkHttp interceptor that adds OS, supported-versions and User-Agent headers to every request
 * before passing it down the chain.
 */
package threeds.internal

import com.newrelic.agent.android.instrumentation.okhttp3.OkHttp3Instrumentation
import okhttp3.Interceptor
import okhttp3.Response

class HeaderInterceptor(private val config: Triple<*, *, *>) : Interceptor {
    override fun intercept(chain: Interceptor.Chain): Response {
        val requestBuilder =
            chain.request().newBuilder().apply {
                addHeader("Cko-App-OS", "android")
                // The untyped Triple must hold Strings in second and third position, or these
                // casts throw ClassCastException.
                addHeader("Cko-Supported-Versions", config.third as String)
                addHeader("User-Agent", config.second as String)
            }

        return chain.proceed(
            OkHttp3Instrumentation.build(requestBuilder),
        )
    }
}
