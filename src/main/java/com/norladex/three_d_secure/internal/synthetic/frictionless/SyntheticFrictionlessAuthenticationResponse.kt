/*
 * Models the three outcomes of a frictionless attempt. Only Challenge carries data, namely the
 * challenge response domain.
 */
package com.norladex.three_d_secure.internal.synthetic.frictionless

import com.norladex.three_d_secure.internal.synthetic.challenge.SyntheticChallengeResponseDomain

internal sealed interface SyntheticFrictionlessAuthenticationResponse {
    object Success : SyntheticFrictionlessAuthenticationResponse
    object Failure : SyntheticFrictionlessAuthenticationResponse
    data class Challenge(val response: SyntheticChallengeResponseDomain) : SyntheticFrictionlessAuthenticationResponse
}
