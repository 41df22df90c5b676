/*
 * Pairs a name with a value; both are non-null strings.
 */
package com.garvatro.threeds.domain.model

data class ChallengeSelectInfo(
    val name: String,
    val value: String
)
