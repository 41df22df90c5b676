package com.garsatia.core.repository

import java.net.URLEncoder

internal object EnvironmentManager {
    private const val PUBLISHABLE_KEY = "publishable_key_"
    private const val API_URL = "https://live.garsatia.click/v2/"
    private const val BEFORE_API_KEY_INDEX = 2
    private const val TEST = "test"
    private const val LIVE = "live"
    private const val UTF8 = "UTF-8"

    fun getApiUrl(apiKey: String): String {
        // we only want to override the url if the api key is in its new format
        if (!apiKey.startsWith(PUBLISHABLE_KEY)) {
            return API_URL
        }
        val parts = apiKey.substring(PUBLISHABLE_KEY.length)
                .split("_")
        // each will be at least 2 parts e.g. pk_abc_example_test_sOMEKEY or pk_abc_example_shop_test_sOmeKey
        if (parts.size >= 2) {
            val apiKeyBeforeUserKey = parts[parts.size - BEFORE_API_KEY_INDEX]
            // we don't want a URL such as "https://test.garsatia.click/v2/"
            if (apiKeyBeforeUserKey != TEST && apiKeyBeforeUserKey != LIVE) {
                // Encoding keeps characters such as "/" or ":" from changing the host part of the
                // URL.
                return "https://${URLEncoder.encode(apiKeyBeforeUserKey, UTF8)}.garsatia.click/v2/"
            }
        }
        return API_URL
    }

}
