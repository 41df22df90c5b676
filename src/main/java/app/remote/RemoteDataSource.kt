/*
 * Fetches remote consent data through one of four API types and decodes the JSON with
 * JsonDecoding.json. The constructor chosen fixes kind and api; kind picks the cacheKey format and
 * which fetch method fits. Each method casts api to the type it needs, so calling one that does
 * not match the constructor throws ClassCastException. Each cached fetch first stores its language
 * or cache buster in the shared language field, which cacheKey reads.
 */
package app.remote

import aggregator.ServiceTemplatesApi
import com.usercentrics.sdk.AdTechProvider
import com.usercentrics.sdk.acm.data.AdditionalConsentModeListResponse
import com.usercentrics.sdk.services.api.NewServiceTemplates
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization
import com.usercentrics.tcf.core.model.gvl.Declarations
import datasource.BaseDataSource
import errors.FetchException
import json.JsonDecoding
import json.JsonParser
import kotlinx.serialization.decodeFromString
import logging.Logger
import network.NetworkStrategy
import remoteapi.AdTechProvidersApi
import remoteapi.TcfDeclarationsApi
import storage.EtagCacheStorage

internal class RemoteDataSource : BaseDataSource {
    // 0: aggregator, 1: ad-tech providers, 2: TCF declarations, 3: translations
    private val kind: Int

    /**
     * Holds the API passed to whichever constructor ran; typed Any, so each fetch method casts it.
     */
    private val api: Any

    // the requested language; for the ad-tech providers source the JSON parser
    private var language: Any

    constructor(
        tcfDeclarationsApi: TcfDeclarationsApi,
        jsonParser: JsonParser,
        logger: Logger,
        etagCacheStorage: EtagCacheStorage,
        networkStrategy: NetworkStrategy,
    ) : super(logger, etagCacheStorage, networkStrategy) {
        kind = 2
        api = tcfDeclarationsApi
        language = "en"
    }

    /**
     * The Byte parameter only makes this signature differ from the kind-2 constructor, which takes
     * the same API type; any value selects kind 3.
     */
    constructor(
        api: TcfDeclarationsApi,
        jsonParser: JsonParser,
        logger: Logger,
        etagCacheStorage: EtagCacheStorage,
        networkStrategy: NetworkStrategy,
        marker: Byte,
    ) : super(logger, etagCacheStorage, networkStrategy) {
        kind = 3
        this.api = api
        language = "en"
    }

    constructor(
        api: AdTechProvidersApi,
        jsonParser: JsonParser,
        logger: Logger,
        etagCacheStorage: EtagCacheStorage,
        networkStrategy: NetworkStrategy,
    ) : super(logger, etagCacheStorage, networkStrategy) {
        kind = 1
        this.api = api
        // fetchAdTechProviders does not assign language and kind 1 has the fixed cacheKey "acp",
        // so this field holds the parser rather than a language code.
        language = jsonParser
    }

    constructor(
        api: ServiceTemplatesApi,
        json: JsonParser,
        logger: Logger,
        etagCacheStorage: EtagCacheStorage,
        networkStrategy: NetworkStrategy,
    ) : super(logger, etagCacheStorage, networkStrategy) {
        kind = 0
        this.api = api
        language = "en"
    }

    override val cacheKey: String
        get() = when (kind) {
            0 -> "aggregator-$language"
            1 -> "acp"
            2 -> "tcf-declarations-$language"
            else -> "translations-$language"
        }

    @Throws(FetchException::class)
    suspend fun fetchTcfDeclarations(languageCode: String): Declarations {
        // Set before fetchCached so that cacheKey matches this language; declarations always pass
        // false, so the cache is never bypassed here.
        language = languageCode
        val json = fetchCached(false) {
            (api as TcfDeclarationsApi).fetchTcfDeclarations(languageCode)
        }

        // Malformed JSON makes decodeFromString throw a kotlinx serialization exception, not
        // FetchException.
        return JsonDecoding.json.decodeFromString<Declarations>(json)
    }

    @Throws(FetchException::class)
    suspend fun fetchServiceTemplates(
        serviceCacheBuster: String,
        templates: List<String>,
        ignoreCache: Boolean,
    ) = run {
        // For kind 0 the language field carries the cache buster, so each buster gets its own
        // cache key.
        language = serviceCacheBuster
        val json = fetchCached(ignoreCache) {
            (api as ServiceTemplatesApi).getServiceTemplates(serviceCacheBuster, templates, headers())
        }
        JsonDecoding.json.decodeFromString<NewServiceTemplates>(json).a
    }

    @Throws(FetchException::class)
    suspend fun fetchLegalBasisLocalization(
        languageCode: String,
        ignoreCache: Boolean,
    ): LegalBasisLocalization {
        language = languageCode
        // ignoreCache is passed straight through to fetchCached, unlike fetchTcfDeclarations,
        // which always passes false.
        return fetchCached(ignoreCache) {
            (api as TcfDeclarationsApi).getLegalBasisLocalization(languageCode)
        }.let { JsonDecoding.json.decodeFromString<LegalBasisLocalization>(it) }

    }

    @Throws(FetchException::class)
    suspend fun fetchAdTechProviders(
        controllerId: List<Int>,
        prioritised: List<Int>,
    ): ArrayList<AdTechProvider> {
        // Uses fetchResponse instead of fetchCached and leaves language untouched; the kind-1
        // cache key is constant either way.
        val response = fetchResponse(false) {
            (api as AdTechProvidersApi).fetchAdTechProviders()
        }
        val adTechProviders = JsonDecoding.json
            .decodeFromString<AdditionalConsentModeListResponse>(response.body)
            .a

        // Keeps only entries whose key parses as an Int listed in controllerId; e.g. key "12" with
        // controllerId [12] and prioritised [] gives a provider with id 12 and false, while keys
        // "x" or "7" are dropped.
        return adTechProviders.mapNotNullTo(ArrayList()) { (idString, dataArray) ->
            val id = idString.toIntOrNull()

            if (id != null && controllerId.contains(id)) {
                // dataArray needs at least two elements: index 0 becomes the first argument and
                // index 1 the third.
                AdTechProvider(dataArray[0], id, dataArray[1], prioritised.contains(id))
            } else {
                null
            }
        }
    }
}
