/*
 * Fixed message texts for failed JWS checks on ACS signed content; being const, they are inlined
 * at compile time.
 */
package com.garvatro.threeds.sessions.domain.model

object SessionErrorMessages {
    const val JWS_VERIFICATION_FAILED = "JWS: Could not verify ACS signed content with list of DS root certificates"

    const val JWS_ACS_SIGNED_CONTENT_VERIFICATION_FAILED =
        "JWS: ACS signed content is invalid due to paddings effect"
}
