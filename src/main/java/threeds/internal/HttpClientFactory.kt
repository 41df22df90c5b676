package threeds.internal

import com.google.gson.Gson
import java.util.Collections
import java.util.concurrent.TimeUnit
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

/**
 * Factory for creating HTTP clients with pre-configured timeouts and interceptors.
 */
public class HttpClientFactory internal constructor(internal val gson: Gson) {

    /**
     * Modifies the given builder. Because only MODERN_TLS is listed (no CLEARTEXT), plain http
     * URLs fail. The 30 s call timeout bounds the whole call, and the 10 s limits apply to each
     * connect and read.
     */
    public fun createHttpClient(baseBuilder: OkHttpClient.Builder): OkHttpClient {
            return baseBuilder
                .addInterceptor(RetryInterceptor())
                // Restricts connections to the modern TLS connection spec
                .connectionSpecs(Collections.unmodifiableList(arrayListOf(ConnectionSpec.MODERN_TLS).toMutableList()))
                .callTimeout(30L, TimeUnit.SECONDS)
                .readTimeout(10L, TimeUnit.SECONDS)
                .connectTimeout(10L, TimeUnit.SECONDS)
            .build()
    }

}
