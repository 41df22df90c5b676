/*
 * Produces fetchers for http and https resource URIs and declines every other scheme with null.
 * Each fetcher gets the loader's shared call-factory and buffer lazies, a cache lazy built from
 * that request's options, and one adapter shared by all of them. The adapter lives in a
 * ParameterizedLazy and is filled by double-checked locking on the first accepted request, so
 * later requests reuse it without taking the lock.
 */
package app.network3

import android.content.Context
import app.providers.MiscProvider
import fetch.Fetcher
import fetch.FetcherFactory
import holders.ParameterizedLazy
import imaging.Loader
import imaging.ResourceUri
import markers.Uninitialized
import request.XData
import suppliers.LoaderSupplier

class HttpUriLoader(_misc: MiscProvider) : FetcherFactory {

    /**
     * Built from the provider passed in, and shared by every fetcher this loader creates.
     */
    val callFactoryLazy: Lazy<Any?> = lazy(_misc)

    /**
     * Like callFactoryLazy, there is one per loader, shared by every fetcher it returns.
     */
    val bufferPoolLazy: Lazy<Any?> = lazy(MiscProvider(22))

    /**
     * Holds Uninitialized.VALUE until the first accepted request stores the adapter and drops the
     * initializer.
     */
    val clientLazy: ParameterizedLazy = ParameterizedLazy(26, false).apply {
        initializer = CampaignFlowAdapterFactory.INSTANCE
        value = Uninitialized.VALUE
    }

    override fun create(data: Any, requestData: XData, options: Loader): Fetcher? {
        val uri = data as ResourceUri
        // Only exact lowercase "http" and "https" pass. Data that is not a ResourceUri has already
        // failed the cast above.
        if (!(uri.scheme == "http" || uri.scheme == "https" )) {
            return null
        }

        val urlString = uri.value

        // A new lazy for each request, built from that request's options.
        val cacheFactory = lazy(LoaderSupplier(options, 6))

        // The adapter is created once, on first use, from the request's context.
        val context: Context = requestData.context
        val uninitialized = Uninitialized.VALUE
        var adapter = clientLazy.value
        // An unlocked check first, then a second check under the lock, so concurrent first
        // requests run the initializer only once.
        if (adapter === uninitialized) {
            synchronized(clientLazy) {
                adapter = clientLazy.value
                if (adapter === uninitialized) {
                    @Suppress("UNCHECKED_CAST")
                    val initializer = clientLazy.initializer as Function1<Context, Any?>?
                    adapter = initializer!!.invoke(context)
                    clientLazy.value = adapter
                    // Clearing the initializer after storing the value lets it, and anything it
                    // captures, be collected.
                    clientLazy.initializer = null
                }
            }
        }
        val clientAdapter: CampaignFlowAdapter = adapter as CampaignFlowAdapter

        return HttpUriFetcher(
            urlString,
            requestData,
            callFactoryLazy,
            cacheFactory,
            bufferPoolLazy,
            clientAdapter
        )
    }
}
