/*
 * Gson target for a challenge response body, holding the challenge payload and transaction id
 * alongside the links.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO

internal data class CardinalChallengeResponseDTO(
    @SerializedName("challenge") val challenge: CardinalChallengeDTO,
    @SerializedName("links") val links: List<LinkDTO>
)
