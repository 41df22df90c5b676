/*
 * Data the Adyen builder needs: the transaction status for the body and its content type.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import com.norladex.three_d_secure.internal.authentication.challenge.ChallengedAuthenticationRequest

data class AdyenChallengedAuthenticationRequest(val transactionStatus: String, val contentType: String) : ChallengedAuthenticationRequest
