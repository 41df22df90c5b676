/*
 * Session data for the synthetic flow, which adds the card's bank identification number and card
 * type to the shared ID and payment request.
 */
package com.norladex.three_d_secure.internal.session

import com.norladex.three_d_secure.internal.RequestDomain

internal data class SyntheticSessionDomain(
    override val id: String,
    override val authenticatePaymentRequest: RequestDomain,
    val bankIdentificationNumber: String,
    val cardType: String,
) : SessionDomain()
