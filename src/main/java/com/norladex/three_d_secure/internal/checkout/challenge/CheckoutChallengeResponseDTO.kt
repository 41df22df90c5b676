/*
 * Gson-bound shape of the challenge response: the challenge details plus the list of links, keyed
 * by their JSON names.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO

internal data class CheckoutChallengeResponseDTO(
    @SerializedName("challenge")
    val challenge: CheckoutChallengeDTO,
    @SerializedName("links")
    val links: List<LinkDTO>,
)
