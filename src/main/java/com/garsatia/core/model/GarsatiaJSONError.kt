package com.garsatia.core.model

/**
 * Represents an error reported by the SDK when details cannot be sent successfully to Garsatia.
 *
 * @param status an integer representing the status code of the error raised.
 * @param message a descriptive message representing the error received
 * 				  from the HTTP Stack when attempting to send customer details to Garsatia.
 * @param traceId a descriptive message representing the trace id the error
 * 				  received as part of an API response.
 * @param timestamp a long representing the exact time the report was created.
 */
data class GarsatiaJSONError(
    val status: Int,
    val message: String = "",
    val traceId: String = "",
    val timestamp: Long
)
