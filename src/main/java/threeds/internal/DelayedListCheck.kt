package threeds.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Builds a block that waits for all of the given jobs.
 *
 * @param delay The maximum time to wait, measured in milliseconds; zero or less waits without a limit
 * @param jobs The jobs to wait for
 * @return A block that yields `false` when the wait timed out
 */
internal fun delayedListCheck(delay: Long, jobs: ArrayList<Job>): suspend CoroutineScope.() -> Boolean = {
    when {
        // Needed because withTimeoutOrNull with a non-positive timeout returns null at once, which
        // would report a timeout.
        delay <= 0L -> {
            jobs.joinAll()
            true
        }
        else -> withTimeoutOrNull(delay) {
            jobs.joinAll()
            true
        } ?: false
    }
}
