package com.garvatro.eventlogger.network

import interceptor.CtInterceptor
import okhttp3.ConnectionSpec
import okhttp3.OkHttpClient
import security.ct.CtLogState

internal object OkHttpClientFactory {

    fun createClient(): OkHttpClient {
        // Only the restricted TLS connection spec is allowed, so cleartext HTTP and weaker cipher
        // suites are refused.
        return OkHttpClient.Builder()
            .connectionSpecs(listOf(ConnectionSpec.RESTRICTED_TLS))
            .retryOnConnectionFailure(true)
            .addNetworkInterceptor(
                with(CtLogState()) {
                    CtInterceptor(
                        enabledLogs = enabledLogs.toList(),
                        disabledLogs = disabledLogs.toList(),
                        isEnabled = enabled,
                        logCallback = logCallback,
                    )
                }
            )
            .build()
    }
}
