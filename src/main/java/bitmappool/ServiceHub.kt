/*
 * Gathers many unrelated interface implementations in one class, with a lazily created shared
 * instance and static helpers for gesture arbitration, default settings, line paths and view hit
 * tests. Among the instance methods, media sources are unwrapped from a ParcelFileDescriptor,
 * Retrofit calls are wrapped in AdaptedResponseCall, chip selection handles are built from a
 * tracker's fields, and pooled objects are fresh SHA-256 digests. Settings built from JSON and
 * from createDefaultPolicy share one path, so both carry an expiry one hour after the call.
 */
package bitmappool

import android.content.Context
import android.graphics.Path
import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import android.os.ParcelFileDescriptor
import android.view.View

import app.ui.chips.ChipSelectionTracker
import app.ui.chips.SelectionHandle
import app.ui.chips.SelectionHandleFactory
import app.ui.chips.SelectionListener
import app.util2.HermesExecutorFactory
import app.load.FeatureFlags

import components.ComponentContract
import gestures.GestureRecognizer
import media.MediaSourceInitializer
import pooling.ObjectFactory
import range.RangeEntry
import reflect.variance.ClassReference
import selection.SelectionHandleImpl
import services.ServiceContract
import session.SessionConfig

import settings.AppSettings
import settings.SettingsParser

import java.io.IOException
import java.lang.reflect.Type
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import cache.memory.DigestWrapper

import okhttp3.ResponseBody

import org.json.JSONObject

import retrofit2.Call
import retrofit2.CallAdapter

import threeds.internal.AdaptedResponseCall

class ServiceHub:
    RangeProvider,
    SelectionHandleFactory,
    MediaSourceInitializer,
    ObjectFactory,
    ServiceContract,
    CallAdapter<Any, AdaptedResponseCall>,
    SettingsParser, ComponentContract {

    companion object {
        @JvmField
        var instance: ServiceHub? = null

        @JvmStatic
        fun isActiveState(state: Int): Boolean {
            // Any other value, such as 0, 2 or 4, is not active.
            return state == 3 || state == 1 || state == 5
        }

        /**
         * Returns true only when the two are distinct, share pointers, and neither lists the other
         * for simultaneous recognition. If recognizerA is awaiting or in state 4, it must also be
         * one that recognizerB cancels. Argument order matters for that last test.
         */
        @JvmStatic
        fun canRecognizeSimultaneously(recognizerA: GestureRecognizer, recognizerB: GestureRecognizer): Boolean {
            if (!recognizerA.sharesPointersWith(recognizerB) || recognizerA === recognizerB) {
                return false
            }
            if (recognizerA.recognizesSimultaneouslyWith(recognizerB) || recognizerB.recognizesSimultaneouslyWith(recognizerA)) {
                return false
            }
            if (recognizerA !== recognizerB) {
                // An awaiting recognizerA, or one in state 4, defers to its own cancellation rule
                // against recognizerB; any other recognizerA makes the pair return true.
                return if (recognizerA.isAwaiting || recognizerA.state == 4) recognizerA.shouldBeCancelledBy(recognizerB) else true
            }
            return false
        }

        /**
         * Checks recognizerA's explicit wait list first and then asks recognizerB; a recognizer
         * never waits on itself.
         */
        @JvmStatic
        fun shouldWaitForHandler(recognizerA: GestureRecognizer, recognizerB: GestureRecognizer): Boolean {
            if (recognizerA === recognizerB) {
                return false
            }
            if (recognizerA !== recognizerB) {
                if (recognizerB !== recognizerA) {
                    val requiredFailures = recognizerA.interactionController
                    if (requiredFailures != null) {
                        // ids of the handlers that recognizerA has to wait for
                        val requiredId = recognizerA.handlerId
                        // Example: recognizerA with handlerId 7 and a map entry 7 -> [2, 9] waits
                        // for a recognizerB whose handlerId is 9. A null controller, no entry, or
                        // no match falls through to recognizerB.requiresToWaitFor.
                        val waitingForIds = requiredFailures.waitForMap.get(requiredId) as IntArray?
                        val foundId = waitingForIds != null && waitingForIds.any { it == recognizerB.handlerId }

                        if (foundId)
                        {
                            return true
                        }
                    }
                }
            }
            return recognizerB.requiresToWaitFor(recognizerA)
        }

        /**
         * Every field is fixed except the expiry, which reads the clock, so two calls return
         * different expiresAt values.
         */
        @JvmStatic
        fun createDefaultPolicy(executorFactory: HermesExecutorFactory): AppSettings {
            val sessionPolicy = SessionConfig(8, 5)
            val featureFlags = FeatureFlags(true, false, false)

            // Expires 1 hour from now
            val expiresAt = System.currentTimeMillis() + 3600000

            return AppSettings(
                expiresAt = expiresAt,
                sessionConfig = sessionPolicy,
                featureFlags = featureFlags,
                timeoutSeconds = 10.0,
                retryFactor = 1.2,
                maxRetries = 60
            )
        }

        @JvmStatic
        fun createLinePath(x1: Float, y1: Float, x2: Float, y2: Float): Path {
            return Path().apply {
                moveTo(x1, y1)
                lineTo(x2, y2)
            }
        }

        @JvmStatic
        fun isPointInsideView(
            view: View,
            x: Float,
            y: Float
        ): Boolean {
            // Bounds are inclusive and in the view's own coordinates: with width 100, x = 100 is
            // inside, while x = 100.5 or -0.5 is not.
            return (0f <= x && x <= view.width && 0f <= y && y <= view.height)
        }

        @JvmStatic
        fun registerClass(instance: ServiceHub, kClass: ClassReference) {
            // checkTypeArguments has an empty body, so this call only needs a non-null hub.
            instance.checkTypeArguments(kClass, emptyList<Any>())
        }

        /**
         * Synchronized on the companion, so concurrent first calls see a single creation.
         */
        @JvmStatic
        @Synchronized
        fun getInstance(): ServiceHub? {
            if (instance == null) {
                instance = ServiceHub()
            }

            return instance
        }
    }

    override fun isEmpty(): Boolean {
        return true
    }

    @Throws(IOException::class)
    override fun setExtractorSource(extractor: MediaExtractor, source: Any?) {
        // A null source, or one that is not a ParcelFileDescriptor, makes the cast throw before
        // the extractor is touched; setRetrieverSource below behaves the same way.
        extractor.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    fun checkTypeArguments(kClass: ClassReference, typeArgumentsSerializers: List<*>) {
        // Nothing to check.
    }

    override fun adapt(call: Call<Any>): AdaptedResponseCall {
        return AdaptedResponseCall(call)
    }

    override fun responseType(): Type {
        // Retrofit reads this type to pick a body converter; ResponseBody keeps the body raw.
        return ResponseBody::class.java
    }

    override fun createInstance(configuration: ChipSelectionTracker): SelectionHandle {
        // Each cast throws if the tracker field holds another type; the Context is passed to
        // SelectionHandleImpl first, ahead of the id string.
        val checkedIds = configuration.checkedIds as String
        val listener = configuration.listener as SelectionListener
        val chipsById = configuration.chipsById as Context
        val singleSelection = configuration.singleSelection
        val selectionRequired = configuration.selectionRequired

        return SelectionHandleImpl(
            chipsById,
            checkedIds,
            listener,
            singleSelection,
            selectionRequired
        )
    }

    override fun createEmptyResult(): RangeEntry {
        error("not implemented")
    }

    override fun isDisabled(value: Float): Boolean {
        return false
    }

    override fun setRetrieverSource(retriever: MediaMetadataRetriever, source: Any?) {
        retriever.setDataSource((source as ParcelFileDescriptor).fileDescriptor)
    }

    override fun isThresholdExceeded(threshold: Float): Boolean {
        error("not implemented")
    }

    override fun getScale(): Float {
        return 1f
    }

    override fun getMinimum(): Float {
        return 0f
    }

    override fun createPooled(): Any {
        return try {
            // Each call creates a new digest, so pooled wrappers never share hashing state; a
            // lookup failure is rethrown as a RuntimeException wrapping the cause.
            DigestWrapper(MessageDigest.getInstance("SHA-256"))
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        }
    }

    override fun createFromJson(executorFactory: HermesExecutorFactory, json: JSONObject): AppSettings {
        // The result comes from createDefaultPolicy alone: fixed values plus an expiry one hour
        // after this call.
        return createDefaultPolicy(executorFactory)
    }
}
