package com.garvatro.threeds.standalone.dochallenge.models

/**
 * Encapsulates parameters that are necessary in 3DS challenge
 */
data class ChallengeParameters(
    /**
     * [String] that uniquely represents this challenge session
     */
    val threeDSServerTransactionID: String,

    val acsTransactionID: String,

    val acsRefNumber: String,

    /**
     * Represents the signed content from ACS.
     */
    val acsSignedContent: String
)
