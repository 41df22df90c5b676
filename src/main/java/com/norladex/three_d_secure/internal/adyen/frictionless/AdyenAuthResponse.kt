/*
 * Sealed parse result of an authentication response, where only Challenge carries data, an
 * AdyenChallengeResponseDomain.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.norladex.three_d_secure.internal.adyen.challenge.AdyenChallengeResponseDomain

internal sealed class AdyenAuthResponse {
    data object Success : AdyenAuthResponse()
    data object Failure : AdyenAuthResponse()
    class Challenge(val response: AdyenChallengeResponseDomain) : AdyenAuthResponse()
}
