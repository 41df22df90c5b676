/*
 * Sends a request whose body and headers come from an ApiRequestOwner, and turns the reply into a
 * StringResponse. Status 400 to 599 becomes a VolleyError. Other replies are gunzipped if marked
 * so, decoded to text and wrapped with a cache entry. Success goes to the success listener's
 * channel, and errors go to the ResponseForwarder given as error listener.
 */
package app.net2

import bt.HeaderParser
import cc.NetworkResponse
import browser.Expected
import ng.WorkerLauncher
import com.android.volley.Request
import v4.VolleyError
import java.io.ByteArrayOutputStream
import java.nio.charset.Charset
import java.util.Collections
import java.util.zip.GZIPInputStream

class BodyRequest(
    method: Int,
    val successListener: ResponseForwarder?,
    errorListener: ResponseForwarder,
    val bodySource: ApiRequestOwner,
    url: String,
) : Request<ApiResponse>(method, url, errorListener) {

    // Hands the parsed response straight to the success listener's channel.
    override fun deliverResponse(response: ApiResponse) {
        successListener?.let { it.listener.target.sendDownstreamResult(response) }
    }

    override fun getBody(): ByteArray? {
        val body = bodySource.body
        // A null body yields null, so no bytes are sent; otherwise the text is encoded as UTF-8.
        return if (null != body) {
            body.toByteArray(Charset.forName("utf-8"))
        } else {
            null
        }
    }

    override fun getHeaders(): Map<String, String> {
        // Falls back to an empty map when the parser returns null.
        return HeaderParser.parse(bodySource.headers()) ?: Collections.emptyMap()
    }

    override fun parseNetworkResponse(networkResponse: NetworkResponse): Expected<ApiResponse> {
        return when (networkResponse.statusCode) {
            in 400..599 -> {
                Expected.error(VolleyError(networkResponse))
            }

            else -> {
                // Key and value must match exactly, so a header value of "GZIP", or a null header
                // map, leaves the data undecompressed.
                val isZipped = null != networkResponse.headers && networkResponse.headers["Content-Encoding"].equals(
                    "gzip",
                    ignoreCase = false
                )

                val body = when (isZipped) {
                    true -> {
                        val gzip = ByteArrayOutputStream()
                        GZIPInputStream(networkResponse.data.inputStream()).use { stream ->
                            val buf = ByteArray(1024)
                            var read = 0
                            // Copies up to 1024 bytes per pass until read returns -1.
                            while (-1 != stream.read(buf).also { read = it })
                                gzip.write(buf, 0, read)
                        }
                        gzip.toString("UTF-8")
                    }
                    else -> String(networkResponse.data)
                }
                Expected.success(
                    StringResponse(
                        networkResponse,
                        body
                    ),
                    WorkerLauncher.cacheEntryOf(networkResponse)
                )
            }
        }
    }
}
