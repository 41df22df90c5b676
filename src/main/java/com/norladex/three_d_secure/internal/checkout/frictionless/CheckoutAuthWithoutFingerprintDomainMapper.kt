/*
 * Turns the fingerprint reply DTO into the flat domain object, copying the fingerprint fields
 * across and renaming scheme to cardScheme.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

internal class CheckoutAuthWithoutFingerprintDomainMapper {
    fun map(response: CheckoutAuthWithoutFingerprintDTO): CheckoutAuthWithoutFingerprintDomain {
        // first throws NoSuchElementException when no link has rel equal to LINK_KEY; if several
        // match, the earliest one in the list is used.
        val authenticationURL = response.links.first { it.rel == LINK_KEY }.href

        return CheckoutAuthWithoutFingerprintDomain(
           directoryServerId = response.fingerprint.directoryServerId,
           publicKey = response.fingerprint.publicKey,
           directoryServerRootCertificates = response.fingerprint.directoryServerRootCertificates,
           specificationVersion = response.fingerprint.specificationVersion,
           authenticationURL = authenticationURL,
           cardScheme = response.fingerprint.scheme
        )
    }

    companion object {
        const val LINK_KEY = "frictionlessauthenticatewithfingerprint"
    }
}
