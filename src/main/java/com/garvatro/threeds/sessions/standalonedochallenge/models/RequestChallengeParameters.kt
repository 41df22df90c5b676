/*
 * Immutable holder for the message version, root certificates, transaction identifiers, ACS
 * reference number and signed content.
 */
package com.garvatro.threeds.sessions.standalonedochallenge.models

internal data class RequestChallengeParameters(
    val messageVersion: String,
    val directoryServerRootCertificates: List<String>,
    val threeDSServerTransactionID: String,
    val acsTransactionID: String,
    val acsRefNumber: String,
    val acsSignedContent: String
)
