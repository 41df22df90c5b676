/*
 * Closed set of outcomes of a frictionless attempt; only Challenge carries data, namely the mapped
 * challenge details.
 */
package com.norladex.three_d_secure.internal.v1.redirect

import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDomain

internal sealed class V1FrictionlessAuthenticationResponse {
    object Success : V1FrictionlessAuthenticationResponse()
    object Failure : V1FrictionlessAuthenticationResponse()
    data class Challenge(val challengeResponse: V1ChallengeResponseDomain) :
        V1FrictionlessAuthenticationResponse()
}
