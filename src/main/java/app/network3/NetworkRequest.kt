/*
 * Holds an outgoing request's URL, method and headers; the Nothing? type means its body can only
 * be null.
 */
package app.network3

internal data class NetworkRequest(
    val url: String,
    val method: String,
    val headers: RawGppData,
    val body: Nothing? = null,
)
