/*
 * Gson shape of the fingerprint reply: a fingerprint object plus a list of links, each read from
 * its JSON key.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO

internal data class CheckoutAuthWithoutFingerprintDTO(
    @SerializedName("fingerprint")
    val fingerprint: Fingerprint,
    @SerializedName("links")
    val links: List<LinkDTO>
)
