/*
 * Packs many unrelated deferred actions into one Runnable: the constructor stores an integer
 * selector with an untyped target and argument, and run() casts both to the types that branch
 * expects, then performs the action. A caller must pair each selector with matching target and
 * argument types, or a cast throws ClassCastException when the task runs. Several branches hand
 * work to other threads, queues or futures. Branch 20 builds a React context, then posts branch 21
 * to that context's native modules queue thread with the same manager.
 */
package app.task

import android.app.job.JobParameters
import android.graphics.Typeface
import android.os.Process
import android.view.View
import challenge.BaseChallengeFragment
import threeds.internal.HtmlChallengeFragment
import threeds.internal.NoneState
import threeds.internal.ProcessingState
import threeds.internal.SessionAuthenticationCoroutine
import challenge.WebChallengeFragment
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.react.bridge.BridgeReactContext
import com.facebook.react.bridge.JSBundleLoader
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReactMarker
import com.facebook.react.bridge.ReactMarkerConstants
import com.facebook.react.bridge.UiThreadUtil
import com.facebook.react.bridge.queue.MessageQueueThreadImpl
import com.facebook.react.common.futures.SimpleSettableFuture
import com.facebook.react.modules.blob.BlobCollector
import com.facebook.react.modules.blob.BlobModule
import com.facebook.react.modules.devloading.DevLoadingModule
import com.google.android.datatransport.runtime.scheduling.jobscheduling.JobInfoSchedulerService
import coroutines.CoroutineLauncher
import app.bridge3.ChallengeAction
import actions.TaskId
import delivery.DeliveryContext
import delivery.DeliveryRuntime
import dispatchers.DispatcherDefault
import events.EventPriority
import executors.SerialExecutor
import fields.FieldView
import fonts.FontLoaderCallback
import foreground.ForegroundWorker
import futures.CancelledState
import futures.ResultFuture
import app.rounding.GradientRegistry
import listeners.Listener
import metadata.SessionState
import app.view.PageOwner
import persistence.SessionWriter
import persistence.Truncator
import reactbridge.ReactBridgeManager
import registry.PendingEntry
import registry.ReactContextHolder
import services.CampaignManager
import session.SessionHost
import session.ValueStore
import setup.SetupRunnable
import transport.TransportHolder
import updates.UpdateBroadcaster
import viewmodel.ViewModelScopes
import wakelock.WakeLockGuard
import work.WorkDatabaseHolder
import work.WorkerRunner
import java.util.concurrent.Callable
import java.util.concurrent.CountDownLatch
import java.util.concurrent.atomic.AtomicMarkableReference

/**
 * Runs one of several small deferred actions, selected by [kind], on [target] with [argument].
 */
class DispatchTask
    (val kind: Int, val target: Any?, val argument: Any?) : Runnable {

    override fun run() {

        // Selectors 0 through 21 each pick one branch. Any other value, including a negative one,
        // reaches the else branch.
        when (kind) {
            // Reports the job as finished, passing false as the reschedule flag of
            // JobService.jobFinished.
            0 -> {
                (target as JobInfoSchedulerService).jobFinished(argument as JobParameters, false)
            }
            // Branches 1 and 2 store into the holder before calling flush, so the flush sees the
            // newly stored flag or context.
            1 -> {
                val holder = target as ReactContextHolder
                holder.flag = argument as Boolean?
                holder.flush()
            }
            2 -> {
                val holder = target as ReactContextHolder
                holder.context = argument as ReactContext?
                holder.flush()
            }
            3 -> {
                val holder = target as ReactContextHolder
                val entry = argument as PendingEntry
                synchronized(holder.registered) {
                    // Under the lock on registered, the entry is queued in pending when its key is
                    // not registered, or when tryReplace returns false. Because of the
                    // short-circuit, tryReplace runs only for keys that are already present.
                    if (!holder.registered.containsKey(entry.key) || !holder.tryReplace(entry)) {
                        holder.pending.add(entry)
                    }
                }
            }
            4 -> {
                // The cast only checks the target's type; the manager is not used after it.
                target as CampaignManager
                val runnable = argument as Runnable
                // Lowering the thread to background priority is best effort. Any Throwable is
                // swallowed, so the runnable still runs on this same thread.
                try {
                    Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND)
                } catch (e: Throwable) {
                }
                runnable.run()
            }
            5 -> {
                (target as FontLoaderCallback).applyTypeface(argument as Typeface?)
            }
            // Stores the string with false as the second argument.
            6 -> {
                (target as ValueStore).put(argument as String?, false)
            }
            7 -> {
                val host = target as SessionHost
                val value = argument as String?
                val state = host.controller.sessionState
                // The comparison below uses the result of Truncator.truncate with 1024, not the
                // raw input, so two inputs that truncate alike count as unchanged.
                val truncated = Truncator.truncate(1024, value)
                val reference = state.valueRef as AtomicMarkableReference<Any?>
                // The compare and the set both happen under the reference's own monitor, so two
                // concurrent calls cannot both see the old value and both submit work.
                synchronized(reference) {
                    val current = reference.reference as String?
                    val isUnchanged = if (truncated == null) current == null else truncated == current
                    if (isUnchanged) {
                        return
                    }
                    // The mark is set to true with the new value. Only a changed value gets past
                    // this point to the executor submit.
                    reference.set(truncated, true)
                }
                (state.executor as SerialExecutor).queue.submit(androidx.activity.m_2(state, 28))
            }
            8 -> {
                // Writes the argument list under the session id read from the same state object.
                val state = target as SessionState
                (state.writer as SessionWriter).write(state.sessionId as String?, argument as List<*>)
            }
            9 -> {
                val taskId = argument as TaskId
                (target as WorkDatabaseHolder).onFinished(taskId, false)
            }
            10 -> {
                val runner = target as WorkerRunner
                val future = argument as ResultFuture<*>
                // Only propagates cancellation. If the runner's future already holds
                // CancelledState, the given future is cancelled with interruption allowed;
                // otherwise nothing happens.
                if (runner.resultFuture.value is CancelledState) {
                    future.cancel(true)
                }
            }
            11 -> {
                val fragment = target as WebChallengeFragment
                // Throws NullPointerException when viewHolder is null.
                val holder = fragment.viewHolder!!
                // The web view is hidden before the state check, so it is hidden in both the
                // warning path and the launch path.
                holder.challengeWebView.visibility = View.GONE
                val viewModel = fragment.viewModel
                val uiState = viewModel.uiStateLiveData
                val current = uiState.d()
                val noneState = NoneState
                // A second call sees the NoneState that the first call set, so it only logs the
                // warning and launches no second coroutine.
                if (current == noneState) {
                    Checkout3DSLogger.f("Warning: Attempting to process PARes in state " + uiState.d(), null, null, 6)
                } else {
                    // Order matters: the UI state becomes NoneState, then ProcessingState is
                    // published as the result, then SessionAuthenticationCoroutine is launched in
                    // the view model's scope on the default dispatcher with the string argument.
                    uiState.k(noneState)
                    viewModel.resultLiveData.k(ProcessingState())
                    val scope = ViewModelScopes.scopeOf(viewModel)
                    CoroutineLauncher.launch(scope, DispatcherDefault.shared, null, SessionAuthenticationCoroutine(viewModel, argument as String, null), 2)
                }
            }
            12 -> {
                // Forwards the ChallengeAction to the fragment's view model unchanged.
                val fragment: BaseChallengeFragment = target as HtmlChallengeFragment
                val option = argument as ChallengeAction
                fragment.viewModel.performChallengeOperation(option)
            }
            13 -> {
                val module = argument as BlobModule
                BlobCollector.a(target as ReactApplicationContext, module)
            }
            14 -> {
                val holder = target as TransportHolder
                try {
                    val factory = holder.factory
                    val priority = EventPriority.HIGHEST
                    // Uploads using a delivery context derived from the factory's context with
                    // HIGHEST priority.
                    val context = (factory.context as DeliveryContext).withPriority(priority)
                    DeliveryRuntime.getInstance().uploader.upload(context, 1)
                } catch (e: Exception) {
                    // Failures are ignored; the latch is released either way.
                }
                (argument as CountDownLatch).countDown()
            }
            15 -> {
                val listeners = target as List<Listener>
                val broadcaster = argument as UpdateBroadcaster
                // The broadcaster's current value is read again for each listener, so later
                // listeners can see a newer value if it changes during the loop. Each listener
                // stores the value before notify is called.
                for (listener in listeners) {
                    val current = broadcaster.currentValue
                    listener.value = current
                    listener.notify(listener.subject, current)
                }
            }
            16 -> {
                val owner = target as PageOwner
                val view = argument as FieldView
                // Scrolls vertically to the field's top offset, with x kept at 0.
                owner.scrollView.smoothScrollTo(0, view.top)
            }
            17 -> {
                DevLoadingModule.a(target as DevLoadingModule, argument as String)
            }
            18 -> {
                val command = target as Runnable
                val guard = argument as WakeLockGuard
                // The guard is released in finally, so it is released even when the command
                // throws. The exception still propagates.
                try {
                    command.run()
                } finally {
                    guard.release()
                }
            }
            19 -> {
                val foregroundWorker = target as ForegroundWorker
                val future = argument as ResultFuture<Any?>
                // Unless the worker's state holder already holds CancelledState, the given future
                // is chained to the worker's foregroundInfoAsync; otherwise the future is
                // cancelled.
                if (foregroundWorker.stateHolder.value !is CancelledState) {
                    future.setFuture(foregroundWorker.worker.foregroundInfoAsync)
                } else {
                    future.cancel(true)
                }
            }
            20 -> {
                val manager = target as ReactBridgeManager
                val initParams = argument as GradientRegistry
                ReactMarker.logMarker(ReactMarkerConstants.REACT_CONTEXT_THREAD_END)
                // Blocks this thread while isBusy is true, waiting on that object's monitor.
                // Interrupts are swallowed and the loop checks again.
                synchronized(manager.isBusy) {
                    while (manager.isBusy) {
                        try {
                            (manager.isBusy as java.lang.Object).wait()
                        } catch (e: InterruptedException) {
                        }
                    }
                }
                // On the failure path, creatingContext and pendingInit are cleared, the exception
                // goes to the manager's handler, and the method returns without running setup.
                manager.creatingContext = true
                val context: ReactContext
                try {
                    // Context creation runs at display thread priority.
                    Process.setThreadPriority(Process.THREAD_PRIORITY_DISPLAY)
                    ReactMarker.logMarker(ReactMarkerConstants.VM_INIT)
                    context = manager.createContext((initParams.executorFactory as JavaScriptExecutorFactory).create(), initParams.bundleLoader as JSBundleLoader)
                } catch (e: Exception) {
                    manager.creatingContext = false
                    manager.pendingInit = null
                    manager.exceptionHandler.handleException(e)
                    return
                }
                try {
                    // Once a context exists, pendingInit is cleared. Branch 21 is posted to the
                    // native modules queue thread and SetupRunnable to the UI thread. They run on
                    // different threads, so this code does not fix their relative order.
                    manager.pendingInit = null
                    ReactMarker.logMarker(ReactMarkerConstants.PRE_SETUP_REACT_CONTEXT_START)
                    val setup = SetupRunnable(manager, 25)
                    context.runOnNativeModulesQueueThread(DispatchTask(21, manager, context))
                    UiThreadUtil.runOnUiThread(setup)
                } catch (e: Exception) {
                    manager.exceptionHandler.handleException(e)
                }
            }
            21 -> {
                val context = argument as BridgeReactContext
                val manager = target as ReactBridgeManager
                try {
                    // Errors from finishSetup go to the manager's exception handler instead of
                    // escaping on the native modules thread.
                    manager.finishSetup(context)
                } catch (e: Exception) {
                    manager.exceptionHandler.handleException(e)
                }
            }
            else -> {
                // The fallback passes the future and the callable to MessageQueueThreadImpl.b.
                MessageQueueThreadImpl.b(target as SimpleSettableFuture<Any?>, argument as Callable<Any?>)
            }
        }
    }
}
