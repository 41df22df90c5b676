/*
 * Turns a validation response and an optional server JWT into a CardinalChallengeResult. Success
 * needs both a SUCCESS or NOACTION value and a non-null JWT.
 */
package com.norladex.three_d_secure.internal.cardinal.challenge

import u7.a_2
import u7.c_2

internal class CardinalChallengeResponseValidator {

    private fun shouldProceedToAuthentication(actionCode: a_2): Boolean {
        return actionCode == a_2.SUCCESS || actionCode == a_2.NOACTION
    }

    fun validate(validateResponse: c_2, serverJwt: String?): CardinalChallengeResult {
        return when {
            // SUCCESS or NOACTION with a null JWT falls through to Error, not Cancel.
            shouldProceedToAuthentication(validateResponse.a) && serverJwt != null ->
                CardinalChallengeResult.Success(serverJwt)
            validateResponse.a == a_2.CANCEL -> CardinalChallengeResult.Cancel
            else -> CardinalChallengeResult.Error
        }
    }
}
