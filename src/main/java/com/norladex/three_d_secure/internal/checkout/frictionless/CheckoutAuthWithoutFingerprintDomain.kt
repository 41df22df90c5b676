/*
 * Flat result of that reply: the fingerprint fields plus one authentication URL picked from its
 * links by the domain mapper.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

internal data class CheckoutAuthWithoutFingerprintDomain(
    val directoryServerId: String,
    val publicKey: String,
    val directoryServerRootCertificates: List<String>,
    val specificationVersion: String,
    val authenticationURL: String,
    val cardScheme: String,
)
