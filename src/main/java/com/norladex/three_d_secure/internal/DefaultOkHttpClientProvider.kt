/*
 * Builds OkHttp clients whose connect, read and write timeouts all use the one millisecond value
 * given at construction.
 */
package com.norladex.three_d_secure.internal

import okhttp3.OkHttpClient
import java.util.concurrent.TimeUnit

internal class DefaultOkHttpClientProvider(private val timeoutMillis: Long) {
    // A new client is built on every access
    val okHttpClient: OkHttpClient
        get() = OkHttpClient.Builder()
            .connectTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .readTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .writeTimeout(timeoutMillis, TimeUnit.MILLISECONDS)
            .build()

    companion object Factory {
        // Uses the shared TIMEOUT constant, 20000 milliseconds, for all three timeouts.
        fun create() = DefaultOkHttpClientProvider(TIMEOUT)
    }
}
