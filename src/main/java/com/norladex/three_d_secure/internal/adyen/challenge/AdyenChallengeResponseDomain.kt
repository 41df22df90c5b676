/*
 * Domain form of a challenge response, built by AdyenChallengeResponseMapper from the DTO.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.norladex.three_d_secure.internal.RequestDomain

/**
 * The string fields are copied from the challenge DTO, while challengeAuthenticateRequest comes
 * from the response links via RequestDomainMapper.
 */
internal data class AdyenChallengeResponseDomain(val specificationVersion: String,
                                        val threeDSecureServerTransactionId: String,
                                        val transactionId: String,
                                        val acsReferenceNumber: String,
                                        val acsSignedContent: String,
                                        val challengeAuthenticateRequest: RequestDomain)
