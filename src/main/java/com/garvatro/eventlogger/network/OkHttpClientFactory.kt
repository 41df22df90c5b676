/*
 * Builds OkHttp clients that allow only restricted TLS connection specs, retry on connection
 * failure and check certificate transparency in a network interceptor.
 */
package com.garvatro.eventlogger.network

import com.appmattus.certificatetransparency.CTInterceptorBuilder
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient

internal object OkHttpClientFactory {

    fun createClient(): OkHttpClient {
        return OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.RESTRICTED_TLS))
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(
                with(CTInterceptorBuilder()) {
                    // The interceptor takes the builder's default settings, since nothing is
                    // configured inside this block.
                    build()
                }
            )
            .build()
    }
}
