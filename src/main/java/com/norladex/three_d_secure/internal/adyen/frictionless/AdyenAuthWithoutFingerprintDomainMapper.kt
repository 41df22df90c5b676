/*
 * Turns a fingerprint-auth response DTO into the domain model, copying the four fingerprint fields
 * and taking the authentication URL from the link whose rel matches LINK_KEY.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.norladex.three_d_secure.internal.adyen.AdyenAuthWithoutFingerprintDTO

internal class AdyenAuthWithoutFingerprintDomainMapper {
    fun map(
        response: AdyenAuthWithoutFingerprintDTO
    ): AdyenAuthWithoutFingerprintDomain {
        // first throws NoSuchElementException when no link has this rel; if several match, the
        // earliest one wins.
        val frictionlessLinkResponse =
            response.links.first { it.rel == LINK_KEY }

        return AdyenAuthWithoutFingerprintDomain(
            directoryServerId = response.fingerprint.directoryServerId,
            publicKey = response.fingerprint.publicKey,
            directoryServerRootCertificates = response.fingerprint.directoryServerRootCertificates,
            specificationVersion = response.fingerprint.specificationVersion,
            authenticationURL = frictionlessLinkResponse.href
        )
    }

    companion object {
        const val LINK_KEY = "frictionlessauthenticatewithfingerprint"
    }
}
