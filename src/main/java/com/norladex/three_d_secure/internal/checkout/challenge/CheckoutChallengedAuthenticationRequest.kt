/*
 * Checkout form of ChallengedAuthenticationRequest, holding the transaction status and content
 * type.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.norladex.three_d_secure.internal.authentication.challenge.ChallengedAuthenticationRequest

data class CheckoutChallengedAuthenticationRequest(
    val transactionStatus: String,
    val contentType: String,
) : ChallengedAuthenticationRequest
