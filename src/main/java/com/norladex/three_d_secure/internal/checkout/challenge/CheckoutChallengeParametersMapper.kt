package com.norladex.three_d_secure.internal.checkout.challenge

import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters

/**
 * Maps the challenge response domain data to the checkout challenge parameters
 */
class CheckoutChallengeParametersMapper {
    fun map(
        challengeResponse: CheckoutChallengeResponseDomain
    ) : ChallengeParameters {
        // The domain's transactionId becomes acsTransId; the domain and SDK names differ.
        return ChallengeParameters(
            threeDsServerTransId = challengeResponse.threeDSecureServerTransactionId,
            acsTransId = challengeResponse.transactionId,
            acsSignedContent = challengeResponse.acsSignedContent,
            acsReferenceNumber = challengeResponse.acsReferenceNumber
        )
    }
}
