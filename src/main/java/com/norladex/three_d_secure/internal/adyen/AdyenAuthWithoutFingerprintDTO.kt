/*
 * Gson model pairing a Fingerprint object with a list of links, the list type RequestDomainMapper
 * searches by rel.
 */
package com.norladex.three_d_secure.internal.adyen

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO

internal data class AdyenAuthWithoutFingerprintDTO(
    @SerializedName("fingerprint") val fingerprint: Fingerprint,
    @SerializedName("links") val links: List<LinkDTO>,
)
