/*
 * JSON body of the V2 challenge authentication request, holding the JWT as token.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.google.gson.annotations.SerializedName

internal data class CardinalV2ChallengeAuthenticationRequestDTO(@SerializedName("token") private val token: String)
