package requests

import android.webkit.WebResourceRequest

/** Log text of a web view request. */
object RequestDescriber {
    @JvmStatic
    fun describe(request: WebResourceRequest): String =
        "WebResourceRequest(url=${request.url}, method=${request.method}, isForMainFrame=${request.isForMainFrame})"
}
