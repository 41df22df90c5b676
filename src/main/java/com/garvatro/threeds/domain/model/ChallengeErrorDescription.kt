/*
 * Holds the error description texts as compile-time constants for challenge error messages.
 */
package com.garvatro.threeds.domain.model

object ChallengeErrorDescription {
    const val DATA_ELEMENT_INVALID = "Data element is not in the required format or value is invalid"
    const val ERROR_JWE_OBJECT_VALIDATION = "Parts of generated JweObject using encoded base64URL received " +
            "from ACS is invalid"
    /**
     * Begins with a space, so it reads as a suffix appended after another value.
     */
    const val INVALID_ENCODED_BASE64_URL = " is not valid encoded base64Url and contains padding effect"
}
