/*
 * Acts as one task continuation whose behavior is chosen by kind. Kind 2 resumes the React context
 * and notifies listeners; every other kind reports a faulted task's error through the host and
 * then throws. Each kind dereferences the task with !!, so a null task throws at once.
 */
package cyvirix

import com.facebook.react.runtime.ReactHostImpl
import com.facebook.react.runtime.i_2

import listeners.ContextReadyListener

import tasks.PendingTask
import tasks.TaskContinuation

import tracking.SuccessBodyAdapter

import java.util.concurrent.CopyOnWriteArrayList

class CyviRixTask(val host: ReactHostImpl, val kind: Int) : TaskContinuation {

    override fun apply(h: PendingTask?): Any? {
        when (kind) {
            // A successful task yields null; a faulted one passes its error to host.h and then
            // throws NullPointerException instead of returning.
            0 -> {
                if (h!!.isFaulted()) {
                    host.h(h.getError())
                    throw NullPointerException()
                }
                return null
            }
            1 -> {
                return if (h!!.isFaulted()) {
                    val exception = h.getError()

                    val defaultHostDelegate = host.b

                    defaultHostDelegate.d.invoke(exception)
                    throw NullPointerException()

                } else h
            }
            2 -> {
                // The result is read and cast three times; a result of any other type throws
                // ClassCastException.
                val reactInstance2 = (h!!.getResult() as i_2).a
                val reactContext = (h.getResult() as i_2).b
                val recreate = (h.getResult() as i_2).c
                val lifecycleStateHolder = host.o
                val isResumed = lifecycleStateHolder.lifecycleState == com.facebook.react.common.LifecycleState.RESUMED

                val logger = lifecycleStateHolder.stateTracker as SuccessBodyAdapter

                // With recreate set and the state not yet RESUMED, the context resumes with the
                // current activity and the state becomes RESUMED. Otherwise onHostResume runs only
                // if the state is already RESUMED, and the state is left as it is.
                if (recreate && !isResumed) {
                    val currentActivity = host.c()

                    if (lifecycleStateHolder.lifecycleState != com.facebook.react.common.LifecycleState.RESUMED) {

                        logger.recordState("ReactContext.onHostResume()")
                        reactContext.onHostResume(currentActivity)
                        lifecycleStateHolder.lifecycleState = com.facebook.react.common.LifecycleState.RESUMED
                    }


                } else {
                    val currentActivity = host.c()

                    if (lifecycleStateHolder.lifecycleState == com.facebook.react.common.LifecycleState.RESUMED) {

                        logger.recordState("ReactContext.onHostResume()")
                        reactContext.onHostResume(currentActivity)
                    }

                }

                host.j("getOrCreateReactInstanceTask()", "Executing ReactInstanceEventListeners")

                // Iterating a CopyOnWriteArrayList walks a snapshot, so changes made during the
                // loop do not disturb it; null entries are skipped.
                for (reactInstanceEventListener in host.s as CopyOnWriteArrayList<ContextReadyListener?>) {
                    reactInstanceEventListener?.onContextReady(reactContext)
                }

                return reactInstance2
            }
            else -> {
                // Success is turned into a void task; a fault goes to host.b.d as in kind 1 and
                // then throws.
                if (!h!!.isFaulted()) {
                    return h.toVoidTask()
                }
                val task = h.getError()
                val defaultHostDelegate = host.b
                defaultHostDelegate.d.invoke(task)
                throw NullPointerException()
            }
        }
    }
}
