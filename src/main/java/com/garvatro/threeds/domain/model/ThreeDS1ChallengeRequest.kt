/*
 * Carries the ACS URL, PaReq, MD and term URL for a 3DS1 challenge; each field may be null.
 */
package com.garvatro.threeds.domain.model

data class ThreeDS1ChallengeRequest(
    val acsUrl: String?,
    val paReq: String?,
    val md: String?,
    val termUrl: String?
)
