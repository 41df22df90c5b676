/*
 * Image URLs at three densities; each is nullable and can be reassigned.
 */
package com.garvatro.threeds.domain.model

data class ChallengeImageUrls(
    var medium: String?,
    var high: String?,
    var extraHigh: String?
)
