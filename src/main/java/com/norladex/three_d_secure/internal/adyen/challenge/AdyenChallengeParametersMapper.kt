/*
 * Builds a new Adyen ChallengeParameters from a mapped challenge response plus the requestor app
 * URL, ready for the SDK challenge flow.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.adyen.threeds2.parameters.ChallengeParameters

internal class AdyenChallengeParametersMapper {

  fun map(
    challengeResponse: AdyenChallengeResponseDomain,
    threeDSRequestAppUrl: String
  ) = ChallengeParameters().apply {
    this.acsTransactionID = challengeResponse.transactionId
    this.threeDSRequestorAppURL = threeDSRequestAppUrl
    // The other fields use property syntax, but this ID is set through its explicit setter.
    this.set3DSServerTransactionID(challengeResponse.threeDSecureServerTransactionId)
    this.acsRefNumber = challengeResponse.acsReferenceNumber
    this.acsSignedContent = challengeResponse.acsSignedContent
  }
}
