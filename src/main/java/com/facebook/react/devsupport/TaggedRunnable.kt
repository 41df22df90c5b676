/*
 * Picks one of several tasks by an integer tag and runs it on four untyped arguments, which run()
 * casts to the types that task expects. Tags 0, 1, 2 and any tag outside 0 to 5 pass their
 * arguments straight to static methods of other classes. Tag 3 finds a transport backend by the
 * event's name, decorates the request, queues a continuation on the dispatcher's serial executor
 * and reports the outcome through a callback. Tag 4 writes a session's user id, key map and entry
 * list through its writer. Tag 5 applies an update to periodic work stored under a fixed name and
 * marks success or failure on an operation.
 */
package com.facebook.react.devsupport

import android.view.View
import android.view.ViewGroup
import androidx.work.Configuration
import androidx.work.Operation
import androidx.work.PeriodicWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkRequest
import androidx.work.impl.WorkDatabase
import backend.TransportBackend
import com.facebook.react.bridge.Callback
import com.facebook.react.modules.camera.ImageStoreManager
import com.facebook.react.uimanager.ViewAtIndex
import com.facebook.react.uimanager.ViewGroupManager
import com.swmansion.reanimated.layoutReanimation.ReanimatedNativeHierarchyManager
import paypal.appswitch.CancelOnCompleteContinuation
import eventstore.SerialExecutor
import executor.ExecutorHolder
import java.io.File
import java.util.concurrent.atomic.AtomicMarkableReference
import scheduling.EventDispatcher2
import sending.SendingTransportBackend
import session.SessionState
import sessionstore.SessionWriter
import text.ConcatHelper
import transport.TransportEvent
import transport.TransportRequest
import transportcallback.ResultCallback
import workenqueue.WorkEnqueuer
import workimpl.Processor
import workimpl.WorkContinuationImpl
import app.bridge3.IdAndState
import workmodel.OperationImpl
import app.bridge3.WorkSpec
import app.bridge3.WorkSpecDao
import workupdate.WorkerLauncher

/**
 * A runnable that runs one of several tasks, chosen by [type], on the arguments it was built with.
 */
class TaggedRunnable : Runnable {
    /**
     * Selects the branch in run(); every value outside 0 to 5 falls to the last branch.
     */
    @JvmField val type: Int
    /**
     * The four Any? fields carry no type of their own and run() casts each one per tag, so a
     * mismatched argument shows up as a ClassCastException only when run() executes, not at
     * construction.
     */
    @JvmField val target: Any?
    @JvmField val name: Any?
    @JvmField val data: Any?
    @JvmField val extra: Any?

    constructor(type: Int, name: String?, target: Any?, data: Any?, extra: Any?) {
        this.type = type
        this.target = target
        this.name = name
        this.data = data
        this.extra = extra
    }

    /**
     * Sets the same fields as the first constructor with the parameters in another order, and name
     * here accepts any object rather than only a String; tags 3 and 5 cast name to a
     * TransportRequest or a PeriodicWorkRequest, which only this form can supply.
     */
    constructor(target: Any?, data: Any?, extra: Any?, name: Any?, type: Int) {
        this.type = type
        this.target = target
        this.data = data
        this.extra = extra
        this.name = name
    }

    override fun run() {
        when (type) {
            // Tags 0, 1 and 2 only cast the fields and pass them on, and the argument order in
            // each call differs from the field order.
            0 -> DefaultDevLoadingViewImplementation.a(target as Int?, data as Int?, extra as DefaultDevLoadingViewImplementation, name as String)
            1 -> DevSupportManagerBase.n(target as DevSupportManagerBase, name as String, data as File, extra as DevSupportManagerBase.CallbackWithBundleLoader)
            2 -> ReanimatedNativeHierarchyManager.e(target as ArrayList<ViewAtIndex>, data as View, extra as ViewGroupManager<*>, name as ViewGroup)
            3 -> {
                val event = data as TransportEvent
                val backendName = event.backendName
                val callback = extra as ResultCallback
                val request = name as TransportRequest?
                val dispatcher = target as EventDispatcher2
                val logger = EventDispatcher2.LOGGER

                // An exception from the lookup, the decoration or the scheduling is caught below
                // and handed to the callback, so failures reach the caller through the callback
                // rather than as a throw from run().
                try {
                    val backend: TransportBackend? = dispatcher.backendRegistry.get(backendName)
                    // An unknown backend name is reported as an IllegalArgumentException through
                    // the callback, and nothing is scheduled.
                    if (backend == null) {
                        val message = "Transport backend '$backendName' is not registered"
                        logger.warning(message)
                        callback.onResult(IllegalArgumentException(message))
                    } else {
                        val decorated: TransportRequest = (backend as SendingTransportBackend).decorate(request)

                        val executorHolder: ExecutorHolder = dispatcher.executorHolder
                        val task = CancelOnCompleteContinuation(dispatcher, event, decorated, 2)
                        (executorHolder as SerialExecutor).runSerially(task)

                        // Null tells the callback that the continuation was handed to the serial
                        // executor; it is sent after runSerially returns.
                        callback.onResult(null)
                    }
                } catch (throwable: Exception) {
                    logger.warning("Error scheduling event " + throwable.message)
                    callback.onResult(throwable)
                }
            }

            4 -> {
                val extraData = target as SessionState
                // The reference is read without its mark; a null user id skips only the id write,
                // and the key and entry writes below still run.
                val reference = (extraData.userId as AtomicMarkableReference<*>).reference as String?
                val name = name as String?
                val writer = extraData.writer as SessionWriter

                if (reference != null) {
                    writer.writeUserId(name, (extraData.userId as AtomicMarkableReference<*>).reference as String?)
                }

                val data = data as Map<String, Any>
                // Empty maps and lists cause no writer call, so only non-empty collections reach
                // the writer.
                if (data.isNotEmpty()) {
                    writer.writeKeys(data, name, false)
                }

                val extra = extra as List<*>
                if (extra.isNotEmpty()) {
                    writer.writeEntries(name, extra)
                }
            }
            5 -> {
                val workManager = target as WorkContinuationImpl
                val operation = data as OperationImpl
                val enqueueNew = extra as WorkEnqueuer
                val workRequest: WorkRequest = name as PeriodicWorkRequest

                val workSpecDao: WorkSpecDao = workManager.workDatabase.workSpecDao()
                // The outcome depends on how many stored entries have this name: two or more fail
                // the operation, zero enqueues the request as new work, and exactly one is checked
                // for its spec, its type and its state before it is updated in place.
                val idAndStates = workSpecDao.getIdAndStatesForName("HandleBackgroundRefresh")
                if (idAndStates.size > 1) {
                    operation.markState(Operation.State.FAILURE(UnsupportedOperationException("Can't apply UPDATE policy to the chains of work.")))
                } else {
                    val current = idAndStates.firstOrNull() as IdAndState?
                    if (current == null) {
                        enqueueNew.invoke()
                    } else {
                        val id = current.id
                        val workSpec = workSpecDao.getWorkSpec(id)
                        // If the spec for the found id comes back null, the operation fails and no
                        // new work is enqueued.
                        if (workSpec == null) {
                            operation.markState(Operation.State.FAILURE(IllegalStateException(ConcatHelper.concat("WorkSpec with ", id,
                                    ", that matches a name \"HandleBackgroundRefresh\", wasn't found"))))
                        } else if (!workSpec.isPeriodic()) {
                            operation.markState(Operation.State.FAILURE(UnsupportedOperationException("Can't update OneTimeWorker to Periodic Worker. Update operation must preserve worker's type.")))
                        } else if (current.state == WorkInfo.State.CANCELLED) {
                            workSpecDao.delete(id)
                            enqueueNew.invoke()
                        } else {
                            // The request's spec, carrying over the id of the existing work
                            val updatedSpec = WorkSpec.copyDefault(workRequest.workSpec, current.id, null, null, null, 0, 0L, 0, 1048574)
                            try {
                                val processor: Processor = workManager.processor
                                val workDatabase: WorkDatabase = workManager.workDatabase
                                val configuration: Configuration = workManager.configuration
                                val schedulers: List<*> = workManager.schedulers
                                WorkerLauncher.updateWork(processor, workDatabase, configuration, schedulers, updatedSpec, workRequest.tags)
                                operation.markState(Operation.SUCCESS)
                            } catch (exception: Throwable) {
                                operation.markState(Operation.State.FAILURE(exception))
                            }
                        }
                    }
                }
            }

            else -> ImageStoreManager.a(target as ImageStoreManager, name as String, data as Callback, extra as Callback)
        }
    }
}
