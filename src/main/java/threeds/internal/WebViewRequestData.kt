/*
 * URL and HTTP method of a web view request, both optional.
 */
package threeds.internal

import android.net.Uri

data class WebViewRequestData(
    val url: Uri?,
    val method: String?,
)
