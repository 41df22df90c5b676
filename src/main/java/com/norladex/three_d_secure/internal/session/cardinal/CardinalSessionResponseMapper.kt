/*
 * Builds a CardinalSessionDomain from a parsed CardinalSessionDTO. It copies the id, derives the
 * authenticate-payment request from the DTO's links and reads the JWT from the DTO's sdk section.
 */
package com.norladex.three_d_secure.internal.session.cardinal

import com.norladex.three_d_secure.internal.RequestDomainMapper
import com.norladex.three_d_secure.internal.cardinal.CardinalSessionDTO
import com.norladex.three_d_secure.internal.session.CardinalSessionDomain

private const val FRICTIONLESS_AUTHENTICATE = "frictionlessauthenticate"

internal class CardinalSessionResponseMapper(
    private val authenticatePaymentRequestMapper: RequestDomainMapper
) {

    /**
     * Unlike the Adyen v2 and Checkout mappers, this mapper sets no paymentFlow. It fills the jwt
     * field from dto.sdk instead.
     */
    fun map(dto: CardinalSessionDTO): CardinalSessionDomain = CardinalSessionDomain(
        id = dto.id,
        authenticatePaymentRequest = authenticatePaymentRequestMapper.map(dto.links, FRICTIONLESS_AUTHENTICATE),
        jwt = dto.sdk.jwt
    )

    companion object Factory {
        fun create() = CardinalSessionResponseMapper(RequestDomainMapper())
    }

}
