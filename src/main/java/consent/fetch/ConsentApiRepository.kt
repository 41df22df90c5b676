/*
 * Fetches rule sets, TCF vendor lists and editable language lists through an ETag-cached base
 * repository, and decodes each JSON body with JsonDecoding.json. Each instance is bound to one API
 * object and a kind number, both fixed at construction. The kind picks the cache category name.
 * Each fetch method casts the API to the type it needs, so only the method that matches the
 * constructor used can succeed. Every request goes through the inherited fetchResponse or
 * fetchBody, and the inherited eTag is passed into the API call.
 */
package consent.fetch

import api.ConsentDataApi
import com.usercentrics.sdk.v2.language.data.LanguageData
import com.usercentrics.sdk.v2.ruleset.data.RuleSet
import com.usercentrics.tcf.core.model.gvl.VendorList
import errors.RequestException
import http.HttpResponse
import json.JsonDecoding
import json.JsonParser
import location.LocationAwareResponse
import location.UserLocation
import logging.Logger
import network.StandaloneService
import repository.EtagCachedRepository
import storage.EtagCacheStorage
import suspension.SuspendWorker

internal class ConsentApiRepository
    private constructor(
        private val api: Any,
        private val kind: Int,
        logger: Logger,
        etagCacheStorage: EtagCacheStorage,
        networkStrategy: StandaloneService,
    ) : EtagCachedRepository(logger, etagCacheStorage, networkStrategy) {
        override val repositoryCategory: String
            get() {
                // Any kind other than 0 or 1 falls to "languages"; forLanguages passes 2.
                when (kind) {
                    0 ->
                        {
                            return "ruleSet"
                        }
                    1 ->
                        {
                            return "tcf-vendorlist"
                        }
                    else ->
                        {
                            return "languages"
                        }
                }
            }

        constructor(ruleSetApi: SuspendWorker, jsonParser: JsonParser, logger: Logger, etagCacheStorage: EtagCacheStorage, networkStrategy: StandaloneService) : this(ruleSetApi, 0, logger, etagCacheStorage, networkStrategy)

        constructor(tcfVendorListApi: ConsentDataApi, jsonParser: JsonParser, logger: Logger, etagCacheStorage: EtagCacheStorage, networkStrategy: StandaloneService) : this(tcfVendorListApi, 1, logger, etagCacheStorage, networkStrategy)

        @Throws(RequestException::class)
        suspend fun fetchRuleSet(settingsId: String, isRefresh: Boolean): Pair<RuleSet, UserLocation?> {
            // isRefresh goes to the base as its flag; the lambda reads eTag each time it runs, so
            // the request carries whatever tag the base currently holds.
            val response: HttpResponse = fetchResponse(isRefresh) {
                val eTagPreference = eTag
                (api as SuspendWorker).fetchRuleSet(settingsId, eTagPreference)
            }
            val ruleSet: RuleSet = JsonDecoding.json.decodeFromString<RuleSet>(response.body)
            // The location can be null, which is why the second member of the pair is nullable.
            return ruleSet to response.location()
        }

        @Throws(RequestException::class)
        suspend fun fetchVendorList(): VendorList {
            // Vendor list requests always pass false for the base's flag, and only the body string
            // is kept.
            val vendorListJson: String = fetchBody(false) { (api as ConsentDataApi).fetchVendorList(eTag) }
            val vendorList: VendorList = JsonDecoding.json.decodeFromString<VendorList>(vendorListJson)
            return vendorList
        }

        @Throws(RequestException::class)
        suspend fun fetchLanguages(
            settingsId: String,
            language: String,
            isMustCache: Boolean,
        ): LocationAwareResponse<List<String>> {
            val result: HttpResponse = fetchResponse(isMustCache) {
                (api as ConsentDataApi).fetchLanguages(settingsId, language, eTag)
            }
            val languageData: LanguageData = JsonDecoding.json.decodeFromString<LanguageData>(result.body)
            val responseData: List<String> = languageData.editableLanguages
            val location = result.location()
            // Equals isMustCache || statusCode == 200. For example, isMustCache false with status
            // 304 gives false, while isMustCache true with status 304 gives true.
            val isLastValidResponse: Boolean = !(!isMustCache && result.statusCode != 200)
            return LocationAwareResponse(responseData, location, isLastValidResponse)
        }

        companion object {
            fun forLanguages(
                languageApi: ConsentDataApi,
                jsonParser: JsonParser,
                logger: Logger,
                etagCacheStorage: EtagCacheStorage,
                networkStrategy: StandaloneService,
            ): ConsentApiRepository {
                return ConsentApiRepository(languageApi, 2, logger, etagCacheStorage, networkStrategy)
            }
        }
    }
