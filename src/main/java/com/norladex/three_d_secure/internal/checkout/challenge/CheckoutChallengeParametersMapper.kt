/*
 * Copies the four identifiers and signed content from a challenge response into the challenge
 * SDK's parameter model, renaming each field to the SDK's name.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters

/**
 * Maps the challenge response domain data to the checkout challenge parameters
 */
internal class CheckoutChallengeParametersMapper {
    /**
     * Stateless and one-to-one: the transaction id becomes the ACS transaction ID, and no value is
     * checked or changed.
     */
    fun map(
        challengeResponse: CheckoutChallengeResponseDomain
    ) : ChallengeParameters {
        return ChallengeParameters(
            threeDSServerTransactionID = challengeResponse.threeDSecureServerTransactionId,
            acsTransactionID = challengeResponse.transactionId,
            acsSignedContent = challengeResponse.acsSignedContent,
            acsRefNumber = challengeResponse.acsReferenceNumber
        )
    }
}
