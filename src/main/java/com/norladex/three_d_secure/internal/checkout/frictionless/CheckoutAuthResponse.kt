/*
 * Models the three outcomes of an authentication call; only Challenge carries data, the converted
 * challenge response domain.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.norladex.three_d_secure.internal.checkout.challenge.CheckoutChallengeResponseDomain

internal sealed class CheckoutAuthResponse {
    data object Success: CheckoutAuthResponse()
    data object Failure: CheckoutAuthResponse()
    class Challenge(val response: CheckoutChallengeResponseDomain): CheckoutAuthResponse()
}
