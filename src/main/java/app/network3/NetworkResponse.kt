/*
 * Records a response's status, request and response times, headers, body and delegate.
 */
package app.network3

internal data class NetworkResponse(
    val code: Int,
    val requestMillis: Long,
    val responseMillis: Long,
    val headers: RawGppData,
    val body: SourceResponseBody?,
    val delegate: Any?,
)
