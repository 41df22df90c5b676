package threeds.internal

import kotlinx.coroutines.delay
import app.bridge3.ChallengeAction

/**
 * Posts the new state no sooner than pollIntervalMillis after start. For example, 300 ms of work
 * with a 1000 ms interval waits 700 ms more.
 */
internal suspend fun ChallengeViewModel.runMinDurationTask(event: ChallengeAction) {
    val startTime = System.currentTimeMillis()
    val state = when (event) {
        is BaseAppStateHolder -> handleChallengeAction(event)
        is InvalidHtmlChallenge -> handleChallengeError(event)
    }
    val duration = System.currentTimeMillis() - startTime
    val sleepTime = pollIntervalMillis - duration
    // Waits out the rest of the minimum duration before posting the new state.
    if (sleepTime > 0) {
        delay(sleepTime)
    }

    postUiState(state)
}
