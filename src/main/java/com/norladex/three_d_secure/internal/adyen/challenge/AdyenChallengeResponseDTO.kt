/*
 * Gson deserialization target for a challenge response: the challenge payload plus the links the
 * mapper reads.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.google.gson.annotations.SerializedName
import com.norladex.three_d_secure.internal.session.LinkDTO

internal data class AdyenChallengeResponseDTO(@SerializedName("challenge") val challenge: AdyenChallengeDTO, @SerializedName("links") val links: List<LinkDTO>)
