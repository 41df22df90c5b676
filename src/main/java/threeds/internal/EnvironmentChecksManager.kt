package threeds.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Results of the device environment checks (root, tamper, emulator, debugger), which only feed
 * security warnings. Each check runs as one of [checkJobs] and sets its flag.
 */
internal class EnvironmentChecksManager {

    val checkJobs = ArrayList<Job>()

    @Volatile var isRooted = false
    @Volatile var isPotentiallyTampered = false
    @Volatile var isLikelyEmulator = false
    @Volatile var areDebuggersInvalid = false

    /**
     * Waits up to [timeoutMillis] (a negative value waits without limit) for every check job;
     * false when they did not all finish in time.
     */
    fun awaitChecksInitialization(timeoutMillis: Long): Boolean = runBlocking {
        if (timeoutMillis < 0) {
            checkJobs.joinAll()
            true
        } else {
            withTimeoutOrNull(timeoutMillis) { checkJobs.joinAll(); true } ?: false
        }
    }
}
