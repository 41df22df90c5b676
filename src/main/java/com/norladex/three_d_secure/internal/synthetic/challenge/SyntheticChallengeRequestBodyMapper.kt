/*
 * Wraps a shopper action string, unchanged, into the challenge request body.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

internal class SyntheticChallengeRequestBodyMapper {

    fun map(shopperAction: String): SyntheticChallengeRequest {
        return SyntheticChallengeRequest(shopperAction)
    }
}
