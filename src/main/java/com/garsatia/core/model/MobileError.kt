package com.garsatia.core.model

/**
 * One problem reported back to Garsatia. source says which part met it ("fingerprint",
 * "clickstream" or "panic"); traceId is the API's trace id, empty when the error is the SDK's own.
 */
data class MobileError(
    val timestamp: Long,
    val traceId: String,
    val source: String,
    val message: String?
)
