/*
 * Gson target for a challenge response, holding the challenge details and the list of response
 * links.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO

internal data class SyntheticChallengeResponseDTO(
        @SerializedName("challenge") val challenge: SyntheticChallengeDTO,
        @SerializedName("links") val links: List<LinkDTO>)
