package threeds.internal

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull

/**
 * Runs the device environment checks and holds their results, which only feed security warnings.
 * [environmentChecksProtocol] gives the emulator build-fingerprint fragments.
 */
class ChallengeLauncher(internal val environmentChecksProtocol: Lazy<List<String>>) {

    @JvmField @Volatile var isRooted: Boolean = false
    @JvmField @Volatile var isPotentiallyTampered: Boolean = false
    @JvmField @Volatile var isLikelyEmulator: Boolean = false
    @JvmField @Volatile var areDebuggersInvalid: Boolean = false

    /** The enqueued check jobs, awaited by [awaitChecksInitialization]. */
    val checkJobs = ArrayList<Job>()

    /**
     * The scope is created on the first enqueue. Its SupervisorJob keeps one failing job from
     * cancelling the others.
     */
    private val lazyValue: Lazy<CoroutineScope> = lazy {
        CoroutineScope(SupervisorJob())
    }

    // Adds a lazily started, non-cancellable IO job to the list; it runs once started or joined.
    fun enqueue(list: ArrayList<Job>, function: suspend () -> Unit) {

        val value = lazyValue.value

        // NonCancellable replaces the scope's job as parent, so cancelling the scope does not stop
        // jobs already enqueued.
        val context = NonCancellable + Dispatchers.IO

        val jobInstance = value.launch(context, CoroutineStart.LAZY) {
            function()
        }

        list.add(jobInstance)
    }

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
