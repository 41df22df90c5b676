/*
 * Gathers unrelated helpers on one singleton that also implements four framework callback
 * interfaces. It supplies will-disappear event names and parses Content-Range headers into
 * BytesRange. It lazily creates the shared LorroviaInternal instance and recovers from SoLoader
 * link errors by re-unpacking library sources. It also rebuilds Firebase components with
 * delegating factories and points media extractors and retrievers at ByteBuffer sources. The only
 * shared state is the static LorroviaInternal.instance slot and the current field.
 */
package media.util

import android.media.MediaExtractor
import android.media.MediaMetadataRetriever
import app.cache.ServiceContainer
import app.compat.CallbackDispatcher
import com.facebook.imagepipeline.nativecode.VarIntEncoder
import com.facebook.react.uimanager.ModuleFactory
import com.facebook.soloader.ApkSoSource
import com.facebook.soloader.SoLoaderDSONotFoundError
import com.facebook.soloader.SoLoaderULError
import com.facebook.soloader.SoSource
import com.facebook.soloader.UnpackingSoSource
import com.google.firebase.components.Component
import com.google.firebase.components.ComponentFactory
import com.google.firebase.components.ComponentRegistrar
import com.newrelic.agent.android.instrumentation.LogInstrumentation
import com.lorrovia.sdk.ubform.LorroviaInternal
import components.ComponentProcessor
import events.NamedEvent
import image.common.BytesRange
import java.io.IOException
import java.nio.ByteBuffer
import loading.LinkErrorRecovery
import media.ByteBufferMediaDataSource
import media.MediaInitializer
import model.ParseResult
import parsing.DefaultLogger
import parsing.ParsedNode
import worker.WorkerLauncher

object MediaUtils : NamedEvent, LinkErrorRecovery, MediaInitializer, ComponentProcessor {

    @JvmField
    var current: MediaUtils? = null

    override fun getRegistrationName(): String = "onWillDisappear"

    override fun getEventName(): String = "topWillDisappear"

    /**
     * Int.MAX_VALUE is the open-end marker that parseContentRange returns when a range reaches the
     * last byte. For example, 1024 gives "1024" and MAX_VALUE gives "".
     */
    fun Int.formatOrEmpty() =
        if (this == Int.MAX_VALUE) "" else toString()

    /**
     * The decoded value is cast to ParsedNode, so any other result type throws ClassCastException.
     */
    fun ByteArray.decodeBytes(): ParseResult =
        ParseResult(VarIntEncoder.decode(WorkerLauncher.wrap(this), DefaultLogger) as ParsedNode)

    /**
     * A null header yields null; every malformed value ends as an IllegalArgumentException that
     * quotes the header and wraps the first failure.
     */
    fun parseContentRange(contentRange: String?): BytesRange? {
        contentRange ?: return null
        try {
            // The split must give exactly four parts: the unit "bytes", then start, end and total.
            val rangeStrings = BytesRange.pattern.split(contentRange)
            if (rangeStrings.size != 4) throw IllegalArgumentException()
            if (rangeStrings[0] != "bytes") throw IllegalArgumentException()

            // toInt throws NumberFormatException, a subclass of IllegalArgumentException, so
            // non-numeric parts are caught and rewrapped below.
            val rangeStart = rangeStrings[1].toInt()
            val rangeCutoff = rangeStrings[2].toInt()
            val rangeTotal = rangeStrings[3].toInt()

            // Validate range positions
            if (rangeCutoff <= rangeStart) throw IllegalArgumentException()
            if (rangeTotal <= rangeCutoff) throw IllegalArgumentException()

            // For "bytes 0-99/200", 99 < 199 gives BytesRange(0, 99). For "bytes 0-99/100", 99 is
            // not below 99, so the end becomes Int.MAX_VALUE.
            return if (rangeCutoff < rangeTotal - 1) BytesRange(rangeStart, rangeCutoff) else BytesRange(
                rangeStart,
                Int.MAX_VALUE
            )
        } catch (e: IllegalArgumentException) {
            throw IllegalArgumentException(
                String.format(null, "Invalid Content-Range header value: \"%s\"", contentRange),
                e
            )
        }
    }

    /**
     * The dispatcher built here is given both to the module and to the new instance, so the two
     * share it. Once the instance exists, later calls return it and drop their new dispatcher.
     */
    fun getLorroviaInstance(): LorroviaInternal {
        val dispatchers = CallbackDispatcher()

        if (LorroviaInternal.instance == null) {
            val modules = listOf(ModuleFactory.module { module -> module.provide(dispatchers) })
            LorroviaInternal.instance = LorroviaInternal(ServiceContainer(modules, null), dispatchers)
        }
        return LorroviaInternal.instance!!
    }

    /**
     * Returns true unless the error is not a SoLoaderULError, is a SoLoaderDSONotFoundError, or a
     * prepare call throws. A throw stops the loop at that source. With no matching sources, it
     * still returns true.
     */
    override fun onUnsatisfiedLink(originalException: UnsatisfiedLinkError, zipFileSources: Array<out SoSource>): Boolean {
        if (originalException !is SoLoaderULError) {
            return false
        }
        if (originalException is SoLoaderDSONotFoundError) {
            return false
        }
        val libraryName = originalException.soName
        LogInstrumentation.e("SoLoader", "Reunpacking NonApk UnpackingSoSources due to $originalException${if (libraryName == null) "" else ", retrying for specific library $libraryName"}")
        for (source in zipFileSources) {
            // APK sources are skipped; every other unpacking source is prepared again.
            if (source is UnpackingSoSource && source !is ApkSoSource) {
                try {
                    LogInstrumentation.e("SoLoader", "Runpacking ${source.name}")
                    source.prepare(2)
                } catch (err: Exception) {
                    LogInstrumentation.e("SoLoader", "Encountered an exception while reunpacking ${source.name} for library $libraryName: ", err)
                    return false
                }
            }
        }
        return true
    }

    /**
     * Unnamed components pass through unchanged. Named ones are rebuilt with the same fields and a
     * new factory that delegates to the original, so the list keeps the registrar's order and
     * size.
     */
    fun wrapComponents(registrar: ComponentRegistrar): List<Component<*>> =
        registrar.components.map {

            if (it.name == null) it else Component(
                it.name,
                it.providedInterfaces,
                it.dependencies,
                it.instantiation,
                it.type,
                ComponentFactory { container -> it.factory.create(container) },
                it.publishedEvents,
            )
        }

    @Throws(IOException::class)
    override fun initializeExtractor(extractor: MediaExtractor, source: Any) {
        // The source must be a ByteBuffer; any other type throws ClassCastException before the
        // extractor is touched.
        extractor.setDataSource(ByteBufferMediaDataSource(source as ByteBuffer))
    }

    override fun initializeRetriever(retriever: MediaMetadataRetriever, source: Any) {
        // Same rule as for the extractor: the source is cast to ByteBuffer and wrapped in a
        // ByteBufferMediaDataSource.
        retriever.setDataSource(ByteBufferMediaDataSource(source as ByteBuffer))
    }
}
