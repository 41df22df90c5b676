/*
 * Sealed result of one frictionless attempt: plain success, plain failure, or a challenge. A
 * challenge carries either a V1 or a V2 challenge response, so the caller can continue the
 * matching challenge flow.
 */
package com.norladex.three_d_secure.internal.cardinal.frictionless

import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengeResponseDomain
import com.norladex.three_d_secure.internal.v1.V1ChallengeResponseDomain

internal sealed class CardinalFrictionlessAuthenticationResponse {

    object Success : CardinalFrictionlessAuthenticationResponse()

    object Failure : CardinalFrictionlessAuthenticationResponse()

    sealed class Challenge : CardinalFrictionlessAuthenticationResponse() {
        data class V1 internal constructor(val response: V1ChallengeResponseDomain) : Challenge()
        data class V2 internal constructor(val response: CardinalChallengeResponseDomain) : Challenge()
    }
}
