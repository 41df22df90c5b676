package threeds.internal

import app.bridge3.SystemIdDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

class ChallengeLauncher(private val environmentChecksProtocol: SystemIdDao) {

    private var isRunning: Boolean = false
    private var isStarted: Boolean = false
    private var isFinished: Boolean = false
    private var isFailed: Boolean = false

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
}
