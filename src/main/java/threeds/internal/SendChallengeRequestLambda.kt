/*
 * Binds one challenge request to a suspend function that sends it through whichever
 * AcsChallengeClient it is invoked with.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeRequest

internal class SendChallengeRequestLambda(private val request: ChallengeRequest) : suspend (AcsChallengeClient) -> ChallengeOutcome {
    override suspend operator fun invoke(client: AcsChallengeClient) =
        client.sendChallengeRequest(request)
}
