/*
 * Wraps an optional Uri and checks its length and form lazily. If both checks pass, it can build a
 * URL with the transaction ID appended as a transID query parameter.
 */
package com.garvatro.threeds.domain.model

import android.net.Uri
import java.util.UUID

data class AppUrl(val uri: Uri?) {

    /**
     * A null uri counts as too long, and so does one of 2049 or more characters.
     */
    internal val urlTooLong: Boolean by
        lazy { uri?.toString()?.count()?.let { length -> length > 2048 } ?: true }

    internal val urlInvalid: Boolean by
        lazy { uri?.let { !it.isValidAppLinkUrl() } ?: true }

    /**
     * Returns null when uri is null, too long or invalid. The length is measured before transID is
     * appended.
     */
    fun buildThreeDSAppUrl(transactionId: UUID): String? =
        uri?.takeIf { !urlTooLong && !urlInvalid }
            ?.buildUpon()
            ?.appendQueryParameter("transID", transactionId.toString())
            ?.build()
            ?.toString()

    /**
     * Hashes on uri alone, which matches data class equality on its only property.
     */
    override fun hashCode(): Int = uri?.hashCode() ?: 0

    override fun toString(): String = uri.toString()
}
