/*
 * Adds validation extensions to Uri. isValidAppLinkUrl passes only if the whole string matches
 * Patterns.WEB_URL, java.net.URL can parse it and convert it to a URI, and the scheme is http or
 * https.
 */
@file:JvmName("AppUrlKt")

package com.garvatro.threeds.domain.model

import android.net.Uri
import java.net.MalformedURLException
import java.net.URISyntaxException
import java.net.URL
import android.util.Patterns

/**
 * The scheme comparison ignores case, so HTTPS also passes. A missing scheme gives false.
 */
internal fun Uri.isHttpScheme(): Boolean = scheme?.let {
    it.equals(other = "http", ignoreCase = true) ||
        it.equals("https", ignoreCase = true)
} ?: false

internal fun Uri.isValidAppLinkUrl(): Boolean = isValidUrl() && isHttpScheme()

internal fun Uri.isValidUrl(): Boolean = try {
    val urlPattern = Patterns.WEB_URL.matcher(this.toString())
    if (urlPattern.matches()) {
        URL(this.toString()).apply {
            // Validating the URL format
            this.toURI()
        }
        true
    } else {
        false
    }
} catch (malformedURL: MalformedURLException) {
    false
} catch (uriEx: URISyntaxException) {
    false
}
