/*
 * Turns a v1 challenge response DTO into the parcelable domain object by copying the four
 * challenge fields and building the authentication request from the DTO's links.
 */
package com.norladex.three_d_secure.internal.v1

import com.norladex.three_d_secure.internal.RequestDomainMapper

internal class V1ChallengeResponseMapper(private val requestMapper: RequestDomainMapper) {
    companion object Factory {
        fun create(): V1ChallengeResponseMapper = V1ChallengeResponseMapper(RequestDomainMapper())
    }

    fun map(dto: V1ChallengeResponseDTO): V1ChallengeResponseDomain =
        V1ChallengeResponseDomain(
            terminationUri = dto.challenge.terminationUri,
            issuerUrl = dto.challenge.issuerUrl,
            payload = dto.challenge.payload,
            transactionId = dto.challenge.transactionId,
            authenticationRequest = requestMapper.map(dto.links, CHALLENGED_AUTHENTICATE)
        )
}

/**
 * Passed with the DTO links to RequestDomainMapper when building the authentication request.
 */
private const val CHALLENGED_AUTHENTICATE = "challengedauthenticate"
