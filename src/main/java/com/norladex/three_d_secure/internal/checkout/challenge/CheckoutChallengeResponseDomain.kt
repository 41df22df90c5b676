/*
 * Mapped challenge data: protocol and transaction identifiers, the signed ACS content and the
 * request used for the challenged authenticate call.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.norladex.three_d_secure.internal.RequestDomain

internal data class CheckoutChallengeResponseDomain(
    val specificationVersion: String,
    val threeDSecureServerTransactionId: String,
    val transactionId: String,
    val acsReferenceNumber: String,
    val acsSignedContent: String,
    val challengeAuthenticateRequest: RequestDomain,
)
