/*
 * Holds the directory-server fingerprint fields and authentication URL built from a frictionless
 * response.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

internal data class AdyenAuthWithoutFingerprintDomain(
    val directoryServerId: String,
    val publicKey: String,
    val directoryServerRootCertificates: String,
    val specificationVersion: String,
    val authenticationURL: String
)
