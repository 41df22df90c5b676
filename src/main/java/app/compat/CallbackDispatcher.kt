/*
 * Implements many callback, continuation and factory interfaces in one class, so each instance is
 * a small closure made of an integer `kind` and two captured objects. When a callback fires, the
 * method casts `primary` and `secondary` to the types it expects. Methods that serve several
 * behaviours switch on `kind`, so the caller must pair each `kind` with objects of the matching
 * types, or the cast throws ClassCastException. The class keeps no state of its own beyond the
 * three constructor values; everything it changes lives in the captured objects.
 */
package app.compat

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Trace
import android.text.TextUtils
import androidx.swiperefreshlayout.widget.j_2
import com.bumptech.glide.c_2
import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.a1_2
import com.facebook.react.uimanager.q_2
import com.google.android.gms.location.Geofence
import com.google.android.gms.tasks.Continuation
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.SuccessContinuation
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.FirebaseCommonRegistrar
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.swmansion.reanimated.ReanimatedModule
import org.json.JSONException
import org.json.JSONObject
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.util.ArrayList
import java.util.Date
import java.util.HashMap
import paypal.appswitch.AppSwitchClient
import paypal.appswitch.AuthFailure
import paypal.appswitch.AuthRequestParams
import paypal.appswitch.AuthSuccess
import app.auth.AuthResultCallback
import app.callback.ConsentCallback
import app.components.ComponentContainer
import app.components.ComponentFactory
import app.components.ComponentHolder
import app.config.CampaignManager
import app.config.ConfigHandle
import app.config.ConfigRepository
import app.config.ConfigResult
import app.config.ConfigStreamer
import app.config.errors.ConfigError
import app.config.errors.ConfigErrorCode
import app.config.errors.ConfigFetchException
import app.consent.ConsentListener
import app.events.Event
import app.events.EventForwarder
import app.http.ResponseCallback
import app.info.NotificationInfo
import app.link.result.AuthError
import app.link.result.AnalyticsClient
import app.link.result.AnalyticsEvent
import app.link.result.AnalyticsEventParams
import app.link.result.ConfigCallback
import app.link.result.ConfigClient
import app.link.result.ConsentResult
import app.link.result.BrandingImage
import app.link.result.FontFamilyCompanion
import app.link.result.ResultHandler
import app.parcel.ParcelCallback
import app.platform.InfoKind
import app.reason.ErrorType
import app.request.GetRequest
import app.store.SerialExecutor
import app.task.TaskRunner

// Shared callback implementation; `kind` selects which behaviour applies to `primary` and `secondary`.
internal class CallbackDispatcher(private val kind: Int, private val primary: Any?, private val secondary: Any?) : OnCompleteListener<Void>, Continuation<Any?, Any?>, a1_2, ResponseCallback, EventForwarder, ConsentListener, OnFailureListener, j_2, ComponentFactory, SuccessContinuation<Any?, Any?> {

    /**
     * Kind 8 deletes the rows of `events` whose `_id` is in the given ids. Any other kind reports
     * each map entry as dropped events. Both paths return null.
     */
    override fun execute(): Any? {
        when (kind) {
            8 -> {
                val store = (primary as TaskRunner).eventStore as SerialExecutor
                val allIds = secondary as Iterable<Long>
                // An empty id collection skips the database, so no statement is compiled or run.
                if (allIds.iterator().hasNext()) {
                    val query = "DELETE FROM events WHERE _id in ${SerialExecutor.idList(allIds)}"
                    store.database().compileStatement(query).execute()
                }
                return null
            }
            else -> {
                val runner = primary as TaskRunner
                val eventStatus = secondary as HashMap<String, Int>
                // Each entry becomes one recordDropped call, with the count widened to Long and
                // the key passed last, e.g. {"a"=3} gives recordDropped(3L, INVALID_PAYLOD, "a").
                for ((key, value) in eventStatus) {
                    (runner.metricsCounter as SerialExecutor).recordDropped(value.toLong(), ErrorType.INVALID_PAYLOD, key)
                }
                return null
            }
        }
    }

    /**
     * The task's success or failure is not inspected; the captured Intent is handed to `primary`
     * on every completion.
     */
    override fun onComplete(task: Task<Void>) {
        (primary as com.google.firebase.messaging.g).a(secondary as Intent)
    }

    /**
     * Both branches resolve rather than reject the Promise, with success=false, so the JavaScript
     * side gets a normal result and must check the flag. Kind 10 takes the id from a String;
     * otherwise it takes the requestId of the first Geofence, which requires a non-empty list.
     */
    override fun onFailure(e: Exception) {
        when (kind) {
            10 -> {
                LogInstrumentation.d("GeofenceManager", "deregisterGeofence: Failure\n$e")
                val args: WritableMap = Arguments.createMap()
                args.putBoolean("success", false)
                args.putString("id", secondary as String)
                args.putString("error", e.message)
                (primary as Promise).resolve(args)
            }
            else -> {
                LogInstrumentation.d("GeofenceManager", "registerGeofence: Failure\n$e")
                val args: WritableMap = Arguments.createMap()
                args.putBoolean("success", false)
                val fences = secondary as List<Geofence>
                args.putString("id", fences[0].requestId)
                args.putString("error", e.message)
                (primary as Promise).resolve(args)
            }
        }
    }

    /**
     * Forwards to `primary` first, then `secondary`; if the first forwarder throws, the second
     * never sees the event.
     */
    override fun forwardEvent(event: Event) {
        (primary as EventForwarder).forwardEvent(event)
        (secondary as EventForwarder).forwardEvent(event)
    }

    /**
     * Kind 13 builds NotificationInfo from `primary` as the name and a string chosen by
     * InfoKind.type: 22 is targetSdkVersion, 23 is minSdkVersion, 24 is the device form factor,
     * and any other value is the installer package. Other kinds delegate to the holder's factory
     * inside a trace section.
     */
    override fun createComponent(container: ComponentContainer): Any? {
        when (kind) {
            13 -> {
                val ctx = container.get(Context::class.java) as Context
                val infoKind = (secondary as InfoKind).type
                val value = when (infoKind) {
                    // A null applicationInfo yields an empty string instead of throwing.
                    22 -> ctx.applicationInfo?.targetSdkVersion?.toString() ?: ""
                    23 -> ctx.applicationInfo?.minSdkVersion?.toString() ?: ""
                    24 -> {
                        val apiLevel = Build.VERSION.SDK_INT
                        val pm = ctx.packageManager
                        // The first matching feature wins, e.g. a device reporting both television
                        // and watch gives "tv". The embedded check runs only on API 26 or higher,
                        // and a device with none of these features gives "".
                        when {
                            pm.hasSystemFeature("android.hardware.type.television") -> "tv"
                            pm.hasSystemFeature("android.hardware.type.watch") -> "watch"
                            pm.hasSystemFeature("android.hardware.type.automotive") -> "auto"
                            apiLevel >= 26 && pm.hasSystemFeature("android.hardware.type.embedded") -> "embedded"
                            else -> ""
                        }
                    }
                    else -> {
                        // A null installer name gives ""; any other name is passed through
                        // FirebaseCommonRegistrar.a.
                        val installer = ctx.packageManager.getInstallerPackageName(ctx.packageName)
                        if (installer != null) FirebaseCommonRegistrar.a(installer) else ""
                    }
                }
                return NotificationInfo(primary as String, value)
            }
            else -> {
                val tag = primary as String
                val holder = secondary as ComponentHolder
                // The finally block ends the trace section even if the factory throws, which keeps
                // beginSection and endSection balanced on this thread.
                return try {
                    Trace.beginSection(tag)
                    holder.factory.createComponent(container)
                } finally {
                    Trace.endSection()
                }
            }
        }
    }

    /**
     * Kinds 20 and default parse the body into a JSONObject for a ConsentResult or
     * ConsentCallback. Kind 5 extracts a Venmo payment context id for a ParcelCallback.
     */
    override fun onResponse(e: Exception?, responseText: String?) {
        when (kind) {
            20 -> {
                val handler = primary as ResultHandler
                val callback = secondary as ConsentResult
                var result: JSONObject? = null
                if (responseText != null) {
                    try {
                        // On a parse failure the callback gets the transport error if there is
                        // one, otherwise the JSON error, and the early return stops a second
                        // callback.
                        result = JSONObject(responseText)
                    } catch (jsonError: JSONException) {
                        callback.onResult(null, e ?: jsonError)
                        return
                    }
                }
                // If the body is null and e is null, the callback is never invoked.
                if (result != null) {
                    callback.onResult(result, null)
                } else if (e != null) {
                    callback.onResult(null, e)
                }
            }
            5 -> {
                val req = primary as GetRequest
                val callback = secondary as ParcelCallback
                if (responseText != null) {
                    var contextId: String? = null
                    try {
                        // Any missing key along
                        // data.createVenmoPaymentContext.venmoPaymentContext.id throws a
                        // JSONException, which is swallowed and leaves contextId null.
                        val data = JSONObject(responseText).getJSONObject("data")
                        val context = data.getJSONObject("createVenmoPaymentContext")
                        val venmoPayment = context.getJSONObject("venmoPaymentContext")
                        contextId = venmoPayment.getString("id")
                    } catch (ignored: JSONException) {
                    }
                    // Null and "" both count as failure and produce an AuthError. On success the
                    // error slot is null and the id is passed second.
                    if (TextUtils.isEmpty(contextId)) {
                        callback.onResult(AuthError("Failed to fetch a Venmo paymentContextId while constructing the requestURL.", null), null)
                    } else {
                        callback.onResult(null, contextId)
                    }
                } else {
                    // With no body, `e` is forwarded as is, so both arguments are null when `e` is
                    // null too.
                    callback.onResult(e, null)
                }
            }
            else -> {
                val handler = primary as ResultHandler
                val callback = secondary as ConsentCallback
                var result: JSONObject? = null
                if (responseText != null) {
                    try {
                        result = JSONObject(responseText)
                    } catch (jsonError: JSONException) {
                        // Same parse rule as kind 20: the transport error takes precedence over
                        // the JSON error, then the method returns.
                        callback.onResult(null, e ?: jsonError)
                        return
                    }
                }
                if (result != null) {
                    callback.onResult(result, null)
                } else if (e != null) {
                    callback.onResult(null, e)
                }
            }
        }
    }

    /**
     * With params, the method resolves them on the client and reports AuthSuccess. Without params,
     * it reports a failure built from `error`, or from a synthesized AuthError when `error` is
     * null. Failures go through client.notifyFailure together with analytics parameters.
     */
    fun onAuthResult(params: AuthRequestParams?, error: Exception?) {
        val client = primary as AppSwitchClient
        val callback = secondary as AuthResultCallback
        if (params != null) {
            try {
                params.resolved = client.resolve(params)
                callback.onResult(AuthSuccess(params))
            } catch (e: Exception) {
                // Only JSONException and AuthError become AuthFailure; any other exception
                // propagates to the caller of onAuthResult.
                if (e !is JSONException && e !is AuthError) {
                    throw e
                }
                val failure = AuthFailure(e)
                val isVault = client.isVault
                val contextId = params.contextId
                client.notifyFailure(callback, failure, AnalyticsEventParams(contextId, isVault, null, null, null, null, null, null, 3964))
            }
        } else {
            // No params means no contextId, so the analytics parameters carry null in its place.
            val cause = error ?: AuthError("Error is null", null)
            val failure = AuthFailure(cause)
            val isVault = client.isVault
            client.notifyFailure(callback, failure, AnalyticsEventParams(null, isVault, null, null, null, null, null, null, 3964))
        }
    }

    override fun e(viewManager: q_2) {
        ReanimatedModule.a(primary as ReanimatedModule, secondary as ArrayList<*>, viewManager)
    }

    /**
     * Kind 19 sends an analytics event only for a FontFamilyCompanion result and ignores every
     * other type. The default kind maps FontFamilyCompanion to success and BrandingImage to error;
     * any other result type never invokes the callback.
     */
    fun onResult(result: c_2) {
        when (kind) {
            19 -> {
                val companion = primary as AnalyticsClient
                val eventInfo = secondary as AnalyticsEvent
                if (result is FontFamilyCompanion) {
                    companion.sendEvent(eventInfo, result.value)
                }
            }
            else -> {
                val companion = primary as ConfigCallback
                val config = secondary as ConfigClient
                if (result is FontFamilyCompanion) {
                    val cfg = result.value
                    // The callback is invoked before caching, so if onResult throws, the cache
                    // entry is not written.
                    companion.onResult(cfg, null)
                    val brand = result.cacheEntry
                    if (brand != null) {
                        // The response is cached only when the result carries a non-null cache
                        // entry.
                        config.cacheResponse("/v1/configuration", brand)
                    }
                } else if (result is BrandingImage) {
                    companion.onResult(null, result.error)
                }
            }
        }
    }

    /**
     * Ignores its input. It stores a completed task holding `cr` under f's lock, then returns a
     * second completed task with the same value.
     */
    override fun then(result: Any?): Task<Any?> {
        val f = primary as ConfigHandle
        val cr = secondary as ConfigResult
        synchronized(f) {
            f.cachedTask = Tasks.forResult(cr)
        }
        return Tasks.forResult(cr)
    }

    /**
     * Success writes status -1 and the fetch time. A ConfigFetchException writes 2, and any other
     * exception writes 1. A failed task with a null exception writes nothing, and only success
     * updates last_fetch_time_in_millis. The task is returned unchanged.
     */
    private fun saveFetchStatus(task: Task<*>): Any? {
        val repository = primary as ConfigRepository
        val now = secondary as Date
        if (task.isSuccessful) {
            val metadata = repository.metadata
            // Writes are serialized on metadata.lock; apply() commits to disk asynchronously.
            synchronized(metadata.lock) {
                metadata.prefs.edit().putInt("last_fetch_status", -1).putLong("last_fetch_time_in_millis", now.time).apply()
            }
        } else {
            val ex = task.exception
            if (ex != null) {
                if (ex is ConfigFetchException) {
                    val metadata = repository.metadata
                    synchronized(metadata.lock) {
                        metadata.prefs.edit().putInt("last_fetch_status", 2).apply()
                    }
                } else {
                    val metadata = repository.metadata
                    synchronized(metadata.lock) {
                        metadata.prefs.edit().putInt("last_fetch_status", 1).apply()
                    }
                }
            }
        }
        return task
    }

    /**
     * Kind 3 removes the token under the manager's lock. Kind 15 starts a repository fetch, and
     * kind 16 records the fetch status. Both 3 and 16 return the incoming task so the chain
     * continues. The default kind handles one attempt to connect a config update stream.
     */
    override fun then(task: Task<Any?>): Any? {
        when (kind) {
            3 -> {
                val manager = primary as com.google.firebase.messaging.i_2
                val token = secondary as String
                synchronized(manager) {
                    manager.b.remove(token)
                }
                return task
            }
            15 -> {
                val repository = primary as ConfigRepository
                val fetchMap = secondary as HashMap<String, String?>
                return repository.fetch(task, 0L, fetchMap)
            }
            16 -> {
                saveFetchStatus(task)
                return task
            }
            else -> {
                val resultTask = secondary as Task<HttpURLConnection>
                val streamer = primary as ConfigStreamer
                val clock = streamer.clock
                var retry = true
                var inputStream: InputStream? = null
                var errorStream: InputStream? = null
                var responseCode: Int? = null
                try {
                    try {
                        if (!resultTask.isSuccessful) {
                            // Turning a failed connection task into an IOException routes it to
                            // the catch below. It leaves responseCode null, so the attempt counts
                            // as retryable.
                            throw IOException(resultTask.exception)
                        }
                        streamer.connection = resultTask.result
                        responseCode = streamer.connection.responseCode
                        // Only a 200 response opens the input stream; the error stream is taken
                        // for any code and may be null.
                        inputStream = if (responseCode == 200) streamer.connection.inputStream else null
                        errorStream = streamer.connection.errorStream
                        if (responseCode == 200) {
                            synchronized(streamer) {
                                // A 200 response resets remainingRetries to 8 and clears the
                                // backoff before the listener starts.
                                streamer.remainingRetries = 8
                            }
                            streamer.backoffStore.setBackoff(0, CampaignManager.NO_BACKOFF)
                            streamer.listener = streamer.createListener(streamer.connection)
                            streamer.listener.start()
                        }
                    } catch (ie: IOException) {
                        if (streamer.isDisabled) {
                            synchronized(streamer) {
                                streamer.remainingRetries = 8
                            }
                        } else {
                            LogInstrumentation.d("FirebaseRemoteConfig", "Exception connecting to real-time RC backend. Retrying the connection...", ie)
                        }
                    }
                } finally {
                    streamer.closeStreams(inputStream, errorStream)
                    synchronized(streamer) {
                        streamer.isInFlight = false
                    }
                    // Disabled means no retry; a null code (connection failure) keeps retry true;
                    // otherwise ConfigStreamer.isRetryable decides.
                    if (streamer.isDisabled) {
                        retry = false
                    } else if (responseCode != null) {
                        retry = ConfigStreamer.isRetryable(responseCode)
                    }
                    if (retry) {
                        // Only retried attempts are recorded, stamped with the streamer's clock.
                        streamer.recordFailedAttempt(Date(clock.currentTimeMillis()))
                    }
                    // Only a non-retryable code other than 200 reports an error, e.g. a disabled
                    // streamer receiving 500. A 200 response, a retryable code or a missing code
                    // all reach scheduleRetry.
                    if (!retry && responseCode != null && responseCode != 200) {
                        var errorMsg: String? = String.format("Unable to connect to the server. Try again in a few minutes. HTTP status code: %d", responseCode)
                        if (responseCode == 403) {
                            // For 403, the message read from the connection's error stream
                            // replaces the generic text.
                            errorMsg = ConfigStreamer.readErrorMessage(streamer.connection.errorStream)
                        }
                        streamer.propagateError(ConfigError(responseCode, errorMsg, ConfigErrorCode.CONFIG_UPDATE_STREAM_ERROR))
                    } else {
                        streamer.scheduleRetry()
                    }
                }
                // Reached only if nothing escaped the try block; a non-IOException skips these
                // resets and the return.
                streamer.connection = null
                streamer.listener = null
                return Tasks.forResult(null)
            }
        }
    }
}
