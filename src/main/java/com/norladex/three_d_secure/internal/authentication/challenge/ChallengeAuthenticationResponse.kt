/*
 * A closed set of challenge results, so any when over it must handle both Success and Failure.
 */
package com.norladex.three_d_secure.internal.authentication.challenge

internal sealed class ChallengeAuthenticationResponse {
    object Success : ChallengeAuthenticationResponse()
    object Failure : ChallengeAuthenticationResponse()
}
