/*
 * Runs one of many unrelated small actions, chosen by the integer caseId fixed at construction,
 * using the two captured values primary and secondary plus the single argument given to invoke.
 * Each branch casts those untyped values to the types it needs, so a caller must pair each caseId
 * with matching objects or a cast throws at call time. The branches trim and fill a telemetry
 * table, collect device and app details, format vendor retention lines, and forward consent
 * results and errors to callbacks or job queues. Others build 3-D Secure channel data, bridge
 * coroutine results into futures and channels, and split feedback attachments into chunked
 * uploads. Most branches return Unit; case 0 returns a count, case 1 an AppInfo, case 2 a String,
 * case 23 a list of deferred results and the fallback branch a form string.
 */
package app.core

import actions.ActivityListAction
import android.app.ActivityManager
import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.BatteryManager
import android.os.Build
import android.os.Environment
import android.os.StatFs
import androidx.concurrent.futures.CallbackToFutureAdapter
import androidx.fragment.app.FragmentManager
import app.bridge3.SystemIdDao
import app.cmp.VendorDetails
import app.config.ConsentVariant
import app.consent2.ConsentCallback
import app.consent2.ConsentRequest
import app.consent2.ConsentSdkHolder
import app.consent2.ContextBinder
import app.consent2.SessionRestoreCallback
import app.consent2.ViewAccessor
import app.dispatch3.CaseDispatcher
import app.errors.MessageException
import app.errors.WrappedException
import app.forms.db.DatabaseHolder
import app.net2.ApiResponse
import app.network.ConnectionType
import app.network.ScreenOrientation
import app.ralverex.FeedbackSubmissionService
import app.ralverex.ResponseMappers
import app.shared.MultiTypeHolder
import app.telemetry.TelemetryEntry
import app.lorrovia.init.CampaignCoroutine
import app.lorrovia.init.CampaignData
import app.lorrovia.init.SdkLogger
import banner.PredefinedUIFactoryHolder
import banner.PredefinedUISetup
import callbacks.CallbackAdapter
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.ChannelDataBuilder
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.standalone.models.ThreeDS2ServiceConfiguration
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.facebook.imagepipeline.producers.s_2
import com.google.firebase.messaging.x_2
import com.nimbusds.jose.jwk.ECKey
import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import com.usercentrics.sdk.UsercentricsReadyStatus
import com.usercentrics.sdk.services.tcf.interfaces.IdAndName
import com.usercentrics.sdk.v2.consent.data.SaveConsentsData
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.tcf.core.model.gvl.RetentionPeriod
import consent.store.ConsentStore
import consents.ConsentsSaver
import consents.SaveConsentsRetry
import controller.ControllerArgs
import device.RootPaths
import feedback.FeedbackData
import handlers.UndeliveredElementHandler
import helpers.ContextChecks
import initdata.PostRequest
import java.io.File
import java.lang.ref.WeakReference
import java.math.BigDecimal
import java.security.PublicKey
import java.util.concurrent.CancellationException
import java.util.concurrent.ConcurrentHashMap
import kotlin.coroutines.resumeWithException
import kotlin.jvm.internal.Lambda
import kotlin.math.max
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.ExperimentalCoroutinesApi
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.channels.trySendBlocking
import kotlinx.coroutines.launch
import listeners.ErrorListener
import listing.ListCallbacks
import org.json.JSONObject
import reactnative.bridge.ModuleCallback
import requests.RequestFlows
import setup.SetupCallback
import support.CallbackHolder
import threeds.internal.AuthenticationException
import threeds.internal.ChallengeException
import threeds.internal.ChannelDataBlock
import threeds.internal.ChannelDataConfigurator
import threeds.internal.DsChannelDataParams
import threeds.internal.DsPublicKeyUnavailable
import threeds.internal.InternalSdkError4047
import threeds.internal.SdkAuthenticationException
import threeds.internal.SdkEventType
import threeds.internal.SessionEventLogger
import threeds.internal.ThreeDS2ProtocolError3515
import ui.cookies.ViewLookup
import ui.cookies.shared.CookieView
import app.cca.ui.ConfigStore
import app.cca.ui.HttpHelper
import app.cca.ui.StringHelpers
import viewdata.ViewData

/**
 * Holds a case number and two captured values. Extending Lambda with arity 1 and Function1 lets
 * one instance go wherever a one-argument function is expected, and case 25 relies on this by
 * invoking another ActionDispatcher held in secondary.
 */
class ActionDispatcher(
    @JvmField val caseId: Int,
    @JvmField val primary: Any?,
    @JvmField val secondary: Any?
) : Lambda<Any?>(1), Function1<Any?, Any?> {

    @OptIn(ExperimentalCoroutinesApi::class)
    override fun invoke(argument: Any?): Any? = when (caseId) {
        0 -> {
            val db = argument as SQLiteDatabase
            val logs = primary as ArrayList<String>
            val logCount = logs.size
            val tdb = secondary as TelemetryDatabase
            // Only the newest 10 log lines are kept: with 15 lines, subList(5, 15) takes the last
            // 10, and with 3 lines max(0, -7) keeps all 3.
            val entriesToSave = logs.subList(max(0, logCount - 10), logs.size)
            val existingCount = DatabaseUtils.queryNumEntries(db, "telemetry").toInt()
            // Worked example: 10 new entries and 4 existing rows give max(0, 10 - 6) = 4
            // deletions, leaving 0 + 10 rows. With 2 new entries and 4 existing rows, max(0, 2 -
            // 6) = 0, so nothing is deleted.
            val entriesToDelete = max(0, entriesToSave.size - (10 - existingCount))

            // Drop the oldest entries so that at most 10 remain
            repeat(entriesToDelete) {
                // Each pass removes the single row with the lowest id, which the ascending order
                // with LIMIT 1 picks as the oldest.
                tdb.database.delete("telemetry", "id IN (SELECT id FROM telemetry ORDER BY id ASC LIMIT 1);", null)
            }

            // Insert the new entries
            entriesToSave.forEach { log ->
                val values = ContentValues().apply {
                    put("log", log)
                }

                tdb.database.insert("telemetry", null, values)
            }
            // Returns how many lines were inserted, 0 for an empty log list.
            entriesToSave.size
        }

        1 -> {
            val context = primary as Context
            val packageInfo: PackageInfo = context.packageManager.getPackageInfo(context.packageName, 0)
            // Falls back to the package name when the label lookup throws NameNotFoundException.
            val appName: String = try {
                val applicationInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.applicationInfo.packageName, 0)
                context.packageManager.getApplicationLabel(applicationInfo) as String
            } catch (_: PackageManager.NameNotFoundException) {
                packageInfo.packageName
            }
            // An absent versionName is reported as an empty string.
            val version = packageInfo.versionName ?: ""
            val isDebug = try {
                val appInfo: ApplicationInfo = context.packageManager.getApplicationInfo(context.packageName, 0)
                (appInfo.flags and ApplicationInfo.FLAG_DEBUGGABLE) != 0
            } catch (_: PackageManager.NameNotFoundException) {
                false
            }

            // Registering a null receiver for the sticky battery broadcast returns the last
            // battery Intent without subscribing to later ones.
            val batteryStatus: Intent? = context.registerReceiver(null, IntentFilter(Intent.ACTION_BATTERY_CHANGED))
            val batteryLevel: Double = batteryStatus?.let { intent: Intent ->
                val level = intent.getIntExtra(BatteryManager.EXTRA_LEVEL, -1)
                val scale = intent.getIntExtra(BatteryManager.EXTRA_SCALE, -1)
                if (level != -1 && scale != -1) {
                    // Level divided by scale, rounded half up to two places: level 57 of scale 100
                    // gives 0.57, and 2 of 3 gives 0.67. A missing extra or a null Intent yields
                    // -1.0.
                    BigDecimal.valueOf((level.toFloat() / scale).toDouble()).setScale(2, BigDecimal.ROUND_HALF_UP).toDouble()
                } else -1.0
            } ?: (-1.0)

            var connectionType = ConnectionType.NO_CONNECTION
            val connectivityManager: ConnectivityManager = context.getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager

            // Transports are tested in the order Wi-Fi, cellular, Ethernet, so a network reporting
            // several takes the first match. No active network, or a SecurityException, leaves
            // NO_CONNECTION.
            try {
                val capabilities: NetworkCapabilities? = connectivityManager.getNetworkCapabilities(connectivityManager.activeNetwork)
                capabilities?.let {
                    when {
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) -> connectionType = ConnectionType.WIFI // WiFi
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) -> connectionType = ConnectionType.CELLULAR // Cellular
                        capabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) -> connectionType = ConnectionType.ETHERNET // Ethernet
                    }
                }
            } catch (_: SecurityException) {

            }

            val netType = connectionType.value

            // Any orientation other than portrait, including an undefined one, is reported as
            // landscape.
            val orientation = if (context.resources.configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                ScreenOrientation.PORTRAIT.value
            } else {
                ScreenOrientation.LANDSCAPE.value
            }

            // Formatted as width x height in pixels, e.g. 1080x2400.
            val screenResolution = "${context.resources.displayMetrics.widthPixels}x${context.resources.displayMetrics.heightPixels}"
            val memInfo = ActivityManager.MemoryInfo()
            (context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager).getMemoryInfo(memInfo)
            // Available and total memory are reported in kilobytes by integer division; the total
            // comes from a second MemoryInfo query.
            val freeRAM: Long = (memInfo.availMem / 1024)

            val memTotalInfo = ActivityManager.MemoryInfo()
            val activityManager = context.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            activityManager.getMemoryInfo(memTotalInfo)
            val totalRAM: Long = (memTotalInfo.totalMem / 1024)

            val osVersion = Build.VERSION.RELEASE
            val deviceModel = Build.MODEL

            // The any check stops at the first listed location whose su file exists; an empty list
            // gives false.
            val rootLocations = RootPaths.suPaths.value

            // The device counts as rooted when an "su" binary exists in one of the known locations
            val isRooted = rootLocations.any { path ->
                File(StringHelpers.concat(path, "su")).exists()
            }

            val path = Environment.getDataDirectory()
            val stat = StatFs(path.absolutePath)
            val blockSize = stat.blockSizeLong

            val freeBlocks = stat.availableBlocksLong

            // Free space on the data partition in kilobytes: 1,000 available blocks of 4,096 bytes
            // give 4,096,000 / 1024 = 4,000 KB.
            val freeSpaceInKb = (freeBlocks * blockSize) / 1024
            val totalPath = Environment.getDataDirectory()
            val stat2 = StatFs(totalPath.absolutePath)
            val totalBlocks: Long = stat2.blockCountLong
            // Total size uses the full block count rather than the available count, from a second
            // StatFs over the same directory.
            val totalSpaceInKb = (totalBlocks * stat2.blockSizeLong) / 1024

            // The build type is supplied by the caller through secondary rather than read from the
            // package.
            val buildType = secondary as String

            // Arguments are positional and several share a type, so swapping two strings or two
            // longs would silently exchange fields.
            AppInfo(
                appName,
                version,
                buildType,
                isDebug,
                osVersion,
                "8.5.0",
                batteryLevel,
                deviceModel,
                netType,
                orientation,
                isRooted,
                "android",
                screenResolution,
                freeRAM,
                totalRAM,
                freeSpaceInKb,
                totalSpaceInKb
            )
        }

        2 -> {
            val id = argument as IdAndName
            // Retention is looked up by the item's id through primary. A null primary, or no entry
            // for that id, gives null.
            val maxAge = (primary as RetentionPeriod?)?.a?.get(id.id)

            // With a value, the line is a bullet, the trimmed name and, in parentheses, the
            // settings label and the value, e.g. "• Storage (label: 30)". Without one, only the
            // bullet and the trimmed name.
            if (maxAge != null) {
                val settings: TCF2Settings = (secondary as VendorDetails).tcfSettings
                "\u2022 " + id.name.trim() + " (" + settings.C + ": " + maxAge + ")"
            } else {
                "\u2022 " + id.name.trim()
            }
        }

        3 -> {
            val initData = argument as PredefinedUIFactoryHolder
            val helper = primary as SystemIdDao
            // The context is held weakly; once it has been collected nothing is shown and Unit is
            // returned.
            val ctx = (helper.holder as WeakReference<*>).get() as Context?

            if (ctx != null) {

                val params = secondary as ConsentRequest

                val showBannerHandler = androidx.fragment.app.n_2(helper, ctx, params, initData, 2)

                // The handler runs only while ContextChecks reports the context as usable, and any
                // Exception it throws is swallowed so this branch still returns Unit.
                if (!ContextChecks.isUnavailable(ctx)) {
                    try {
                        showBannerHandler.invoke()
                    } catch (_: Exception) {

                    }
                }
            }
            Unit
        }

        4 -> {
            val result = argument as Result<ConsentRequest>
            val onFailure = secondary as ModuleCallback
            // On success, the ready status is read inside runCatching, so a throwing readyStatus
            // goes to the failure callback instead of escaping. A status that is obtained goes to
            // the callback in primary.
            result.onSuccess { request ->
                val usercentricsReadyStatus = runCatching { request.readyStatus() }
                usercentricsReadyStatus.onSuccess { status: UsercentricsReadyStatus ->
                    (primary as ModuleCallback).invoke(status)
                }
                val usercentricsReadyError = usercentricsReadyStatus.exceptionOrNull()
                if (usercentricsReadyError != null) {
                    // A null message becomes an empty string before wrapping, and the original
                    // error is kept as the cause.
                    val messageException = MessageException(
                        usercentricsReadyError.message ?: "",
                        usercentricsReadyError
                    )
                    onFailure.invoke(WrappedException(messageException))
                }
            }
            // A failed Result is forwarded wrapped; the cast requires its exception to be a
            // MessageException.
            val error = result.exceptionOrNull()
            if (error != null) {
                val messageException =
                    error as MessageException
                onFailure.invoke(WrappedException(messageException))
            }
            Unit
        }

        5 -> {
            val data = primary as ConsentSdkHolder
            val callBack = secondary as Function0<*>
            val jobQueue = data.services.dispatcher()
            // The callback is not run here; it is wrapped as a ConsentCallback and queued on the
            // dispatcher of the SDK's services.
            jobQueue.enqueue(ConsentCallback(callBack, 0))
            Unit
        }
        6 -> {
            val usercentricsSDK = primary as ConsentSdkHolder
            val onSuccess = secondary as ModuleCallback
            // Queues a CaseDispatcher with case 15 that carries the SDK and the success callback;
            // this branch does no other work itself.
            usercentricsSDK.services.dispatcher().enqueue(CaseDispatcher(15, usercentricsSDK, onSuccess))
            Unit
        }
        7 -> {
            val error = argument as Throwable
            val usercentricsSDK = primary as ConsentSdkHolder
            val onSuccess = secondary as ModuleCallback
            // Differs from the next branch only in the error type it accepts and the final number
            // passed to SessionRestoreCallback.
            usercentricsSDK.services.dispatcher().enqueue(SessionRestoreCallback(error, usercentricsSDK, onSuccess, 0))
            Unit
        }
        8 -> {
            val error = argument as MessageException
            val usercentricsSDK = primary as ConsentSdkHolder
            val onSuccess = secondary as ModuleCallback
            usercentricsSDK.services.dispatcher().enqueue(SessionRestoreCallback(error, usercentricsSDK, onSuccess, 2))
            Unit
        }
        9 -> {
            val viewData = argument as ViewData
            val initData = secondary as PostRequest
            val usercentricsSDK = initData.usercentricsSDK as ConsentSdkHolder
            val variant = initData.variant as ConsentVariant
            val controllerId = initData.controllerId as String
            // Copies the SDK, variant and controller id out of the PostRequest into a fresh
            // ControllerArgs; each cast throws if the request holds a different type.
            val holder = ControllerArgs()
            holder.usercentricsSDK = usercentricsSDK
            holder.variant = variant
            holder.controllerId = controllerId
            val viewHolder = MultiTypeHolder(ContextBinder(initData, 0))
            // The setup bundles the view data, those arguments and a holder wrapping a
            // ContextBinder over the same request, and is then handed to the SetupCallback in
            // primary.
            val callback = PredefinedUISetup(viewData, holder, viewHolder)
            (primary as SetupCallback).invoke(callback)
            Unit
        }
        10 -> {
            val error = argument as WrappedException
            // The error reaches the request's ErrorListener first and then the callback in
            // secondary, so both see the same WrappedException.
            val request = primary as PostRequest
            (request.errorListener as ErrorListener).onError(error)
            val onSuccess = secondary as Function1<Any?, *>
            onSuccess.invoke(error)
            Unit
        }
        11 -> {
            val error = argument as Throwable
            val saver = primary as ConsentsSaver
            saver.logger.error("Failed while trying to save consents", error)
            val `data` = secondary as SaveConsentsData
            // After logging, a SaveConsentsRetry for the same data goes to the saver's dispatcher,
            // so the retry runs there rather than inside this call.
            val retry = SaveConsentsRetry(saver, `data`, null)
            saver.dispatcher.execute(retry)
            Unit
        }
        12 -> {
            val sessionIdentity = primary as SessionIdentity
            val sessionData = secondary as ChannelData
            val sessionId = sessionIdentity.sessionId
            // Logs an update-session-requested event tagged with the session id and channel data;
            // nothing else is sent.
            SessionEventLogger.logSessionStart(SdkEventType.UPDATE_SESSION_REQUESTED, sessionId, sessionData)
            Unit
        }
        13 -> {
            val channelDataBuilder = argument as ChannelDataBuilder
            val authenticationFlow = (primary as ChannelDataConfigurator).flow
            val block = ChannelDataBlock(channelDataBuilder, 1)
            val authenticationDetailsRepository = authenticationFlow.detailsRepository
            val session = secondary as Session

            try {
                // requireEncryptionKey is called once before the server checks and again just
                // before the key is read with !!.
                authenticationDetailsRepository.requireEncryptionKey()
                val dsPublicKey: PublicKey? = session.dsPublicKey
                val directoryServerId: String? = session.ds?.directoryServerId

                // Both the directory server key and its id must be present; each missing value
                // throws with its own error code and message.
                if (dsPublicKey == null) {
                    throw AuthenticationException(DsPublicKeyUnavailable, "dsPublicKey not available", null, 4)
                }
                if (directoryServerId == null) {
                    throw AuthenticationException(InternalSdkError4047, "directoryServerId not available", null, 4)
                }
                authenticationDetailsRepository.requireEncryptionKey()
                val encryptionPublicKey = authenticationDetailsRepository.encryptionKey!!
                // The encryption key's curve and EC public key are serialized as a JWK JSON string
                // using the JOSE library's ECKey builder.
                val challengeJson: String = ECKey.Builder(encryptionPublicKey.curve, encryptionPublicKey.toECPublicKey())
                    .build()
                    .toJSONString()
                // A fresh ephemeral key is generated on every call. With the server key, the
                // server id and the encryption provider, it is encoded by HttpHelper into the
                // second value given to the block.
                val input = ConfigStore(authenticationFlow.ephemeralKeyGenerator.generate())
                val keyPair = authenticationFlow.encryptionProvider

                val input2 = DsChannelDataParams(dsPublicKey, input, directoryServerId, keyPair)

                block.invoke(challengeJson, HttpHelper.encode(input2))
            } catch (challengeException: ChallengeException) {
                throw challengeException
            } catch (exception: Exception) {
                throw SdkAuthenticationException(ThreeDS2ProtocolError3515, null, exception, 2)
            }
            Unit
        }
        14 -> {
            Checkout3DSLogger.b(primary as ThreeDS2ServiceConfiguration, secondary as AuthenticationError)
            Unit
        }
        // Cases 15 and 17 differ only in the first number given to ActivityListAction. Both queue
        // the action with the activity and list rather than running it here.
        15 -> {
            val list = argument as List<*>
            val callbacks = primary as ListCallbacks
            val activity = secondary as androidx.fragment.app.q_2

            callbacks.queue.enqueue(ActivityListAction(1, activity, list))
            Unit
        }
        16 -> {
            val callbacks = primary as ListCallbacks
            val onSuccess = secondary as CookieView

            // Queues a ViewAccessor around the cookie view; case 18 does the same for a ViewLookup
            // with a different number.
            callbacks.queue.enqueue(ViewAccessor(onSuccess, 11))
            Unit
        }
        17 -> {
            val list = argument as List<*>
            val callbacks = primary as ListCallbacks
            val activity = secondary as androidx.fragment.app.q_2

            callbacks.queue.enqueue(ActivityListAction(2, activity, list))
            Unit
        }
        18 -> {
            val callbacks = primary as ListCallbacks
            val onSuccess = secondary as ViewLookup

            callbacks.queue.enqueue(ViewAccessor(onSuccess, 12))
            Unit
        }
        19 -> {
            val error = argument as Throwable?
            val completer = primary as CallbackToFutureAdapter.Completer<Any?>

            // Bridges a finished coroutine into a future: a CancellationException cancels it, any
            // other error fails it, and a null error means success.
            if (error != null) {
                if (error is CancellationException) {
                    completer.setCancelled()
                } else {
                    completer.setException(error)
                }
            } else {
                val deferred = secondary as Deferred<*>
                // getCompleted is valid only once the Deferred has completed, so this branch must
                // run from that Deferred's completion; called earlier it throws
                // IllegalStateException.
                completer.set(deferred.getCompleted())
            }
            Unit
        }

        20 -> {
            val results = primary as ConcurrentHashMap<String, Any>

            // Invalid names are only logged, not removed, so they still reach the stored map.
            for ((key, _) in results) {
                if (key.contains(".") || key.contains("\$") || key.isBlank()) {
                    SdkLogger.logError("Custom variable name should not be 'blank' or contain '.' or '\$'")
                }
            }

            // Entries whose value prints as blank text are dropped: a value of "  " is removed
            // while 0 stays.
            val filteredResults = results.filterValues { !it.toString().isBlank() }

            // The filtered entries are copied into a new ConcurrentHashMap before being stored on
            // the internal object.
            val actualResult = ConcurrentHashMap<String, Any>(filteredResults)
            val lorroviaInternal = secondary as LorroviaInternal
            lorroviaInternal.c = actualResult
            Unit
        }
        21 -> {
            val telemetryRecorder = argument as UbTelemetryRecorder
            // The telemetry entry records only whether campaign data was supplied, as true or
            // false.
            val entryValue = (primary as CampaignData?) != null
            val callbackEntry = TelemetryEntry("callback", entryValue)
            telemetryRecorder.a(callbackEntry)

            val lorroviaInternal = secondary as LorroviaInternal

            val campaignManager = lorroviaInternal.d()

            // With a non-null campaign manager, a CampaignCoroutine carrying the recorder and data
            // is launched. Otherwise the error is logged and the errM and errC entries are
            // recorded before the recorder's final call.
            if (null != campaignManager) {
                val callbackData = primary as CampaignData?
                lorroviaInternal.f().launch(
                    block = CampaignCoroutine(campaignManager, telemetryRecorder, lorroviaInternal, callbackData, null)
                )
            } else {
                val errorMessage = "resetCampaignData not called due to initialisation with invalid AppId"
                SdkLogger.logError(errorMessage)
                val errMEntry = TelemetryEntry("errM", errorMessage)
                telemetryRecorder.a(errMEntry)
                val errCEntry = TelemetryEntry("errC", "400")
                telemetryRecorder.a(errCEntry)
                telemetryRecorder.e()
            }
            Unit
        }
        22 -> {
            val telemetryRecorder = argument as UbTelemetryRecorder
            val lorroviaInternal = primary as LorroviaInternal

            // The error entries are recorded when no campaign manager exists, yet the recorder's
            // final call at the end of the branch runs in both outcomes.
            if (null == lorroviaInternal.d()) {
                val errorMessage = "campaignManager not initialised due to invalid AppId"
                SdkLogger.logError(errorMessage)

                val errMEntry = TelemetryEntry("errM", errorMessage)
                telemetryRecorder.a(errMEntry)

                val errCEntry = TelemetryEntry("errC", "400")
                telemetryRecorder.a(errCEntry)
            }
            val campaignManager = lorroviaInternal.d()

            if (null != campaignManager) {
                val fragmentManager = secondary as FragmentManager

                // The fragment manager is held through a WeakReference, so this reference does not
                // keep it alive.
                campaignManager.fragmentManager = WeakReference(fragmentManager)
            }

            telemetryRecorder.e()
            Unit
        }
        23 -> {
            val response = argument as ApiResponse

            // The body must be non-null JSON with string fields id and sig; otherwise !!, the
            // JSONObject constructor or getString throws.
            val body = response.body!!

            val jsonObject = JSONObject(body)
            val id = jsonObject.getString("id")
            val sig = jsonObject.getString("sig")

            val list = ArrayList<Any?>()
            // Without an attachment, no request is made and an empty list is returned.
            val jsonString: String? = (primary as FeedbackData).attachment

            if (null != jsonString) {
                val feedback = jsonString
                val serviceVar = secondary as FeedbackSubmissionService

                // Split the attachment into chunks of 31250 characters
                val payloads = ArrayList<String>()
                val length = feedback.length
                // A 70,000-character attachment gives i = 2 full chunks and i2 = 6,000 left over,
                // so three payloads: [0, 31250), [31250, 62500) and [62500, 70000). An exact
                // multiple of 31,250 adds no short chunk.
                val i = length / 31250
                val i2 = length % 31250

                if (i > 0) {
                    val startPoints = (0 until i).map { it * 31250 }
                    for (startIndex in startPoints) {
                        payloads.add(feedback.substring(startIndex, startIndex + 31250))
                    }
                }
                if (i2 > 0) {
                    payloads.add(feedback.substring(i * 31250))
                }

                val payloadParts = ArrayList<Any?>()
                // Chunk indexes start at 1 and rise by one per payload. The closing empty payload
                // takes the next index, 4 in the example above, and is the only one flagged true.
                var idx = 1

                for (jsonPayload in payloads) {
                    val chunkPayload = FeedbackSubmissionService.createPayload(id, sig, idx, jsonPayload, false)
                    val request = serviceVar.requestBuilder.requestFactory.post("https://w.lorrovia.com/incoming", chunkPayload)
                    // Each request's mapped deferred result is collected in upload order and not
                    // awaited here; the caller receives them in the returned list.
                    val deferred = RequestFlows.mapResult(
                        RequestFlows.execute(serviceVar.client, request),
                        ResponseMappers.SUCCESS,
                        ResponseMappers.FAILURE
                    )

                    payloadParts.add(deferred)
                    idx += 1
                }
                // A final empty chunk marks the end of the upload
                val lastPayload = FeedbackSubmissionService.createPayload(id, sig, idx, "", true)
                val finalRequest = serviceVar.requestBuilder.requestFactory.post("https://w.lorrovia.com/incoming", lastPayload)
                val lastDeferred = RequestFlows.mapResult(
                    RequestFlows.execute(serviceVar.client, finalRequest),
                    ResponseMappers.SUCCESS,
                    ResponseMappers.FAILURE
                )

                payloadParts.add(lastDeferred)

                list.addAll(payloadParts)
            }
            list
        }
        24 -> {
            ((primary as CallbackHolder).callback as ViewAccessor).invoke()
            // After the accessor held by the CallbackHolder runs, the waiting continuation is
            // resumed with an exception rather than a value.
            val continuation = secondary as CancellableContinuation<Any?>
            continuation.resumeWithException(s_2(9))
            Unit
        }
        25 -> {
            val error = argument as MessageException
            val store = primary as ConsentStore

            store.logger.error("Failed while restoring user session", error)

            val failureMessage = error.toString()
            // The new exception's message is the original's toString output, with the original
            // kept as cause, and it is passed to the nested ActionDispatcher in secondary.
            val messageException = MessageException(failureMessage, error)
            (secondary as ActionDispatcher).invoke(messageException)
            Unit
        }
        26 -> {
            val name = argument as String?
            val file = primary as File

            // Signals the channel when the reported name equals the file's name; a null name never
            // matches because File.name is non-null. trySendBlocking can block the caller while
            // the channel is full.
            if (name == file.name) {
                (secondary as SendChannel<Unit>).trySendBlocking(Unit)
            }
            Unit
        }
        27 -> {
            val error = argument as Throwable
            (primary as CallbackAdapter).invoke(error)
            val channel = (secondary as x_2).c as Channel<Any?>

            // Closing first makes later sends fail. The loop then drains what was already
            // buffered, passing each element to the handler with the error so it is not dropped
            // silently.
            channel.close(error)
            // Hand every element still buffered in the channel to the undelivered-element handler
            while (true) {
                // On a closed, empty channel, tryReceive yields a failed result, so getOrNull
                // returns null and the loop ends.
                val element = channel.tryReceive().getOrNull() ?: break
                UndeliveredElementHandler.onUndelivered.invoke(element, error)
            }
            Unit
        }
        else -> {
            // Any case number not listed above, including a negative one, reads a form by id from
            // the forms table.
            val db = primary as DatabaseHolder
            var form = ""

            db.database.rawQuery("SELECT * FROM forms WHERE id = ?", arrayOf(secondary as String)).use { cursor ->
                if (cursor.moveToFirst()) {
                    // Only the first matching row is read; with no match the empty string is
                    // returned, and use closes the cursor even if reading throws.
                    form = cursor.getString(cursor.getColumnIndex("form"))
                }
            }
            form
        }
    }
}
