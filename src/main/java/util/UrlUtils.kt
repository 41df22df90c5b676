package util

import java.net.URI

/** The one copy of the HTTP(S) URL check the challenge paths use (twin of the one in app/utils/IntentUtils). */
fun isHttpUrl(url: String?): Boolean {
    // The scheme match ignores case. Null, blank or scheme-less input gives false, but text that
    // URI cannot parse throws URISyntaxException.
    return url?.takeIf { it.isNotBlank() }
        ?.let { URI(it).scheme?.lowercase() }
        ?.let { it == "https" || it == "http" }
        ?: false
}
