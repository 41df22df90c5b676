/*
 * Gathers several unrelated callbacks in one class: it creates Hermes JavaScript executors and
 * turns the Hermes sampling profiler on and off, builds cache workers from requests, resolves list
 * item view types, and supplies plain lists and a stream loader. Its only field, variant, affects
 * just toString. Companion helpers turn a consent category into a CategorySection, with a main
 * switch, per-setting switches and rows that depend on the kind of content.
 */
package app.util2

import buffer.SizeCalculator
import callback.TypeResolver
import cards.CategorySection
import cards.ConsentRow
import cards.ConsentService
import com.facebook.hermes.instrumentation.HermesSamplingProfiler
import com.facebook.hermes.reactexecutor.HermesExecutor
import com.facebook.jni.HybridData
import com.facebook.react.bridge.JavaScriptExecutor
import com.facebook.react.bridge.JavaScriptExecutorFactory
import com.usercentrics.sdk.ui.components.z_2
import consent.ConsentCategory
import consent.ServicesContent
import consent.TextContent
import consent.VendorsContent
import factory.ListFactory
import filecache.CacheKey
import filecache.CacheRequest
import filecache.CacheWorker
import kv.TimingConfig
import loader.Loader
import loader.LoaderFactory
import loader.LoaderRegistry
import loader.StreamCache
import loader.StreamFactory
import mediator.ToggleMediator
import request.FailureListener
import request.Request
import review.ReviewItem
import runtime.HybridDataFactory
import toggle.ToggleState
import java.io.InputStream
import java.util.concurrent.Executors

class HermesExecutorFactory(@JvmField val variant: Int) : JavaScriptExecutorFactory,
    TypeResolver, SizeCalculator, LoaderFactory, ListFactory, FailureListener {
    override fun getItemType(item: Any?): Int {
        // An item that is not a ReviewItem makes the cast throw ClassCastException.
        return (item as ReviewItem).viewType()
    }

    /**
     * Each call creates a new single-thread executor and hands it to the worker it returns.
     */
    fun newSession(request: CacheRequest): CacheWorker {
        val key = CacheKey(request.id, request.mode, request.name, request.callback)
        val service = Executors.newSingleThreadExecutor()
        val delayMillis: Long = request.delayMillis
        val timeoutMillis: Long = request.timeoutMillis
        val intervalMillis: Long = request.intervalMillis
        // Interval, delay and timeout are copied from the request. The rest of the timing keeps what
        // TimingConfig(0) gives it.
        val timing = TimingConfig(0)
        timing.intervalMillis = intervalMillis
        timing.delayMillis = delayMillis
        timing.timeoutMillis = timeoutMillis
        return CacheWorker(
            key,
            request.storage,
            timing,
            request.listener,
            request.callback,
            service
        )
    }

    override fun create(): JavaScriptExecutor {
        // Initializes the executor class before its native data is created.
        HermesExecutor.a
        val data: HybridData = HybridDataFactory.create()
        return HermesExecutor(data)
    }

    override fun onFailure(request: Request, error: Exception) {
    }

    /**
     * The size is just length; start and the byte contents are ignored.
     */
    override fun sizeOf(start: Int, length: Int, bytes: ByteArray): Int {
        return length
    }

    override fun build(registry: LoaderRegistry): Loader {
        // The loader that the registry builds for StreamFactory to InputStream is wrapped in a
        // StreamCache.
        return StreamCache(registry.build(StreamFactory::class.java, InputStream::class.java), 1)
    }

    override fun startSamplingProfiler() {
        HermesSamplingProfiler.enable()
    }

    override fun stopSamplingProfiler(filename: String) {
        // The trace collected since startSamplingProfiler is written to filename before profiling
        // is disabled.
        HermesSamplingProfiler.dumpSampledTraceToFile(filename)
        HermesSamplingProfiler.disable()
    }

    override fun toString(): String {
        return when (variant) {
            // Only variant 1 gets a fixed name; every other value falls back to the default Object
            // string.
            1 -> "JSIExecutor+HermesRuntime"
            else -> super.toString()
        }
    }

    override fun createList(): Any {
        return ArrayList<Any?>()
    }

    companion object {
        @JvmField
        var instance: HermesExecutorFactory? = null

        @JvmStatic
        fun buildItems(content: TextContent): ArrayList<ConsentRow> {
            // The description row always comes first; a title/value row follows only when value
            // has non-whitespace text, so a value of " " yields one row.
            val list: ArrayList<ConsentRow> = arrayListOf(ConsentRow(description = content.description))
            if (!content.value.isBlank()) {
                list.add(ConsentRow(content.title, content.value))
            }
            return list
        }

        @JvmStatic
        fun mapCategory(
            category: ConsentCategory,
            toggle: ToggleState?,
            toggleMediator: ToggleMediator
        ): CategorySection {
            val display = category.display
            // A category without display settings gets no main switch.
            val mainSwitch: z_2? = if (display != null) z_2(display, toggle) else null
            // Each setting gets its state from the mediator, keyed by the category id; a null
            // switches list stays null.
            val switches: List<z_2>? = category.switches?.map { setting ->
                z_2(setting, toggleMediator.toggleFor(category.id, setting))
            }
            val content = category.content
            // Rows depend on the content type; any other kind of content gives an empty list.
            val rows: List<Any> = when (content) {
                is ServicesContent -> content.services.map { service ->
                    val serviceSwitch = service.display
                    // A service's toggle is looked up by the service id, and a service without
                    // display settings has no toggle.
                    val serviceToggle: z_2? = if (serviceSwitch != null) {
                        z_2(serviceSwitch, toggleMediator.toggleFor(service.id, serviceSwitch))
                    } else {
                        null
                    }
                    ConsentService(service.id, service.title, serviceToggle)
                }
                is TextContent -> buildItems(content)
                is VendorsContent -> {
                    val items: ArrayList<ConsentRow> = buildItems(content.list)
                    val vendors = content.vendors
                    // The vendors row joins title and value, e.g. "Vendors" and "12" give
                    // "Vendors: 12".
                    val text: String = vendors.title + ": " + vendors.value
                    // The plus builds a new list with the vendors row last, leaving items
                    // unchanged.
                    items + listOf(ConsentRow(text))
                }
                else -> emptyList()
            }
            return CategorySection(
                category.id,
                category.title,
                category.shortDescription,
                mainSwitch,
                rows,
                switches
            )
        }
    }
}
