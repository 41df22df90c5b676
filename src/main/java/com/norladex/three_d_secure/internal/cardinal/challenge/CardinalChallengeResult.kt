/*
 * The three outcomes of the challenge step; only Success carries data, the server JWT.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

internal sealed class CardinalChallengeResult {
    data class Success(val serverJwt: String) : CardinalChallengeResult()
    object Cancel : CardinalChallengeResult()
    object Error : CardinalChallengeResult()
}
