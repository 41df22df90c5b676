/*
 * Waits delayMillis, then calls onChallengeTimeout; if the coroutine is cancelled during the wait,
 * that call never happens.
 */
package threeds.internal

import kotlinx.coroutines.delay

internal class DelayThenCheckLambda(
    private val delayMillis: Long,
    private val authSession: ChallengeViewModel
) {

    suspend fun invoke() {
        delay(delayMillis)
        authSession.onChallengeTimeout()
    }
}
