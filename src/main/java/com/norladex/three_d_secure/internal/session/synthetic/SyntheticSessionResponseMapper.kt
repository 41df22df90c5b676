/*
 * Turns a SyntheticSessionDTO into a SyntheticSessionDomain. It copies id,
 * bankIdentificationNumber and cardType directly, and builds authenticatePaymentRequest by passing
 * the DTO's links to RequestDomainMapper.
 */
package com.norladex.three_d_secure.internal.session.synthetic

import com.norladex.three_d_secure.internal.RequestDomainMapper
import com.norladex.three_d_secure.internal.session.SyntheticSessionDomain
import com.norladex.three_d_secure.internal.synthetic.SyntheticSessionDTO

internal class SyntheticSessionResponseMapper(
    private val authenticatePaymentRequestMapper: RequestDomainMapper
) {
    companion object Factory {
        fun create() = SyntheticSessionResponseMapper(RequestDomainMapper())

        /**
         * Key given to RequestDomainMapper together with dto.links when building
         * authenticatePaymentRequest.
         */
        internal const val FRICTIONLESS_AUTHENTICATE = "frictionlessauthenticate"
    }

    fun map(dto: SyntheticSessionDTO) =
        SyntheticSessionDomain(
            id = dto.id,
            authenticatePaymentRequest = authenticatePaymentRequestMapper.map(
                dto = dto.links,
                key = FRICTIONLESS_AUTHENTICATE
            ),
            bankIdentificationNumber = dto.bankIdentificationNumber,
            cardType = dto.cardType
        )
}
