/*
 * Wraps a JWT as the request data consumed by CardinalV2ChallengeAuthenticationRequestBuilder.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import com.norladex.three_d_secure.internal.authentication.challenge.ChallengedAuthenticationRequest

internal data class CardinalChallengedAuthenticationRequest(val jwt: String) :
    ChallengedAuthenticationRequest
