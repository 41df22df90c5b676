/*
 * A suspend function that hands the held ChallengeError to the given client's reportChallengeError
 * and returns its ChallengeOutcome.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeError

internal class ChallengeErrorLambda(private val challengeError: ChallengeError) : suspend (AcsChallengeClient) -> ChallengeOutcome {

    override suspend fun invoke(authSession: AcsChallengeClient) =
        authSession.reportChallengeError(challengeError)
}
