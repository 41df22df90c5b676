/*
 * Builds the campaign, display, profile, feedback and imaging services through one function class
 * whose invoke switches on index. Indexes 5 and 20 are module setups: they take a ModuleBuilder
 * and store ProviderDefinitions wrapping the shared companion instances. Every other index is a
 * factory. A ProviderDefinition calls it with the ServiceContainer being asked, the factory pulls
 * each dependency through resolve, and the definition caches the result. Factories run only on
 * first request, so bindings may be registered in any order. However, every type a factory
 * resolves must be bound in that container or an ancestor by then.
 */
package app.cache

import android.database.sqlite.SQLiteDatabase
import app.cache.ServiceContainer.Companion.resolve
import campaign.CampaignManager
import campaign.store.CampaignRepository
import campaign.CampaignService
import campaign.CampaignSubmitter
import campaign.EventEvaluator
import campaignstore.CampaignDao
import com.lorrovia.sdk.ubform.AppInfo
import com.lorrovia.sdk.ubform.PlayStoreInfo
import concurrency.ScopeProvider
import coordinator.EventCoordinator
import display.DisplayConditions
import display.DisplayEvaluator
import display.DisplayHistory
import endpoint.EndpointProvider
import eventstore.EventDao
import feedback.FeedbackService
import feedback.FormRepository
import feedback.SubmissionRepository
import formstore.FormDao
import http.HeaderProvider
import http.HttpClient
import imaging.ImageController
import imaging.ImageProcessor
import kotlin.jvm.internal.Lambda
import mapping.ResponseMapper
import options.MapperOptions
import payload.PayloadFactory
import profile.ProfileRepository
import profile.ProfileUseCase
import request.RequestBuilder
import settingsstore.SettingsDao
import submissionstore.SubmissionDao
import tracking.EventTracker
import trigger.TriggerHandler

/**
 * Definition factories and module setups for the service container; [index] selects which one runs.
 */
class ServiceFactory(arity: Int, private val index: Int) : Lambda<Any>(arity), (Any) -> Any {

    /**
     * Dependencies must not form a cycle. getOrCreate holds a reentrant lock and stores the
     * instance only after create returns, so A resolving B resolving A recurses until the stack
     * overflows.
     */
    override fun invoke(receiver: Any): Any {
        // The receiver is a ModuleBuilder for 5 and 20 and a ServiceContainer for factories that
        // resolve anything. Factories without dependencies, such as 0, 6 or 13, ignore it
        // entirely.
        return when (index) {
            0 -> PayloadFactory()
            1 -> {
                val container = receiver as ServiceContainer
                // Arguments resolve left to right, so HttpClient is built or fetched before
                // RequestBuilder.
                CampaignService(
                    container.resolve(HttpClient::class.java),
                    container.resolve(RequestBuilder::class.java)
                )
            }
            2 -> {
                val container = receiver as ServiceContainer
                // ScopeProvider, AppInfo and the rest come from cached definitions, so every
                // service resolving them in one container shares the same objects.
                CampaignSubmitter(
                    container.resolve(AppInfo::class.java),
                    container.resolve(CampaignService::class.java),
                    container.resolve(PayloadFactory::class.java),
                    container.resolve(ScopeProvider::class.java)
                )
            }
            3 -> {
                val container = receiver as ServiceContainer
                // This CampaignService is the same cached instance that CampaignSubmitter
                // received, because both resolve the one definition bound by index 5.
                CampaignRepository(
                    container.resolve(CampaignService::class.java),
                    container.resolve(CampaignDao::class.java),
                    container.resolve(EventDao::class.java)
                )
            }
            4 -> {
                val container = receiver as ServiceContainer
                // The EventEvaluator is constructed inline, so it is separate from the one index
                // 19 builds. The last two arguments are members of the resolved AppInfo and
                // PlayStoreInfo, not the objects themselves.
                CampaignManager(
                    EventEvaluator(),
                    container.resolve(CampaignRepository::class.java),
                    container.resolve(CampaignSubmitter::class.java),
                    container.resolve(AppInfo::class.java).c,
                    container.resolve(PlayStoreInfo::class.java).b
                )
            }
            5 -> {
                // Casting a ServiceContainer here, or a ModuleBuilder in a factory branch, throws
                // ClassCastException. Setups and factories therefore must not be swapped.
                val builder = receiver as ModuleBuilder
                val definitions = builder.definitions
                // resolve casts the cached instance to the requested type, so each key must name
                // the class its binding builds.
                definitions[PayloadFactory::class.java] = ProviderDefinition(payloadFactoryBinding)
                definitions[CampaignService::class.java] = ProviderDefinition(campaignServiceBinding)
                definitions[CampaignSubmitter::class.java] = ProviderDefinition(campaignSubmitterBinding)
                definitions[CampaignRepository::class.java] = ProviderDefinition(campaignRepositoryBinding)
                definitions[CampaignManager::class.java] = ProviderDefinition(campaignManagerBinding)
                // Unit is returned only because invoke must return Any; a setup has no product of
                // its own.
                Unit
            }
            6 -> HeaderProvider()
            7 -> {
                val container = receiver as ServiceContainer
                // EndpointProvider is built inline, so each RequestBuilder definition gets its
                // own, while HeaderProvider is shared through its binding.
                RequestBuilder(EndpointProvider(), container.resolve(HeaderProvider::class.java))
            }
            8 -> {
                val container = receiver as ServiceContainer
                // Indexes 8 to 12 all resolve SQLiteDatabase from the same cached definition, so
                // every DAO in one container works on the same database object.
                SettingsDao(container.resolve(SQLiteDatabase::class.java))
            }
            9 -> {
                val container = receiver as ServiceContainer
                FormDao(container.resolve(SQLiteDatabase::class.java))
            }
            10 -> {
                val container = receiver as ServiceContainer
                CampaignDao(container.resolve(SQLiteDatabase::class.java))
            }
            11 -> {
                val container = receiver as ServiceContainer
                SubmissionDao(container.resolve(SQLiteDatabase::class.java))
            }
            12 -> {
                val container = receiver as ServiceContainer
                EventDao(container.resolve(SQLiteDatabase::class.java))
            }
            // DisplayConditions and DisplayHistory take no dependencies; once built,
            // DisplayEvaluator and any other requester share them.
            13 -> DisplayConditions()
            14 -> DisplayHistory()
            15 -> {
                val container = receiver as ServiceContainer
                DisplayEvaluator(
                    container.resolve(DisplayHistory::class.java),
                    container.resolve(DisplayConditions::class.java)
                )
            }
            16 -> {
                val container = receiver as ServiceContainer
                // EventTracker and EventCoordinator both resolve EventDao, and receive the same
                // cached instance.
                EventTracker(
                    container.resolve(AppInfo::class.java),
                    container.resolve(EventDao::class.java),
                    container.resolve(ScopeProvider::class.java)
                )
            }
            17 -> {
                val container = receiver as ServiceContainer
                // First resolve of TriggerHandler, traced: CampaignService runs index 1, then
                // CampaignManager runs index 4. Index 4 resolves CampaignRepository and
                // CampaignSubmitter, and both reuse the CampaignService just cached. ScopeProvider
                // and EventDao follow.
                TriggerHandler(
                    container.resolve(CampaignService::class.java),
                    container.resolve(CampaignManager::class.java),
                    container.resolve(ScopeProvider::class.java),
                    container.resolve(EventDao::class.java)
                )
            }
            18 -> {
                val container = receiver as ServiceContainer
                // This is the deepest chain here: resolving the coordinator builds
                // DisplayEvaluator, EventTracker and TriggerHandler, and through them the campaign
                // services.
                EventCoordinator(
                    container.resolve(DisplayEvaluator::class.java),
                    container.resolve(EventTracker::class.java),
                    container.resolve(EventDao::class.java),
                    container.resolve(TriggerHandler::class.java),
                    container.resolve(ScopeProvider::class.java)
                )
            }
            19 -> EventEvaluator()
            20 -> {
                val builder = receiver as ModuleBuilder
                val definitions = builder.definitions
                // Its TriggerHandler binding resolves CampaignService and CampaignManager. A
                // container using this setup must therefore reach index 5's bindings in itself or
                // a parent. Otherwise resolve throws IllegalStateException naming the missing
                // class.
                definitions[DisplayConditions::class.java] = ProviderDefinition(displayConditionsBinding)
                definitions[DisplayHistory::class.java] = ProviderDefinition(displayHistoryBinding)
                definitions[DisplayEvaluator::class.java] = ProviderDefinition(displayEvaluatorBinding)
                definitions[EventTracker::class.java] = ProviderDefinition(eventTrackerBinding)
                definitions[TriggerHandler::class.java] = ProviderDefinition(triggerHandlerBinding)
                definitions[EventCoordinator::class.java] = ProviderDefinition(eventCoordinatorBinding)
                definitions[EventEvaluator::class.java] = ProviderDefinition(eventEvaluatorBinding)
                Unit
            }
            21 -> {
                // The options are built here rather than resolved, so ResponseMapper needs no
                // binding beyond its own.
                val options = MapperOptions(1)
                ResponseMapper(options)
            }
            22 -> {
                val container = receiver as ServiceContainer
                // ProfileRepository shares HttpClient and RequestBuilder with the campaign and
                // feedback services through their cached definitions.
                ProfileRepository(
                    container.resolve(HttpClient::class.java),
                    container.resolve(RequestBuilder::class.java),
                    container.resolve(ResponseMapper::class.java)
                )
            }
            23 -> {
                val container = receiver as ServiceContainer
                ProfileUseCase(container.resolve(ProfileRepository::class.java))
            }
            // A second PayloadFactory factory. Each ProviderDefinition caches separately, so
            // definitions built from 0 and from 24 yield distinct objects.
            24 -> PayloadFactory()
            25 -> {
                val container = receiver as ServiceContainer
                FeedbackService(
                    container.resolve(HttpClient::class.java),
                    container.resolve(RequestBuilder::class.java)
                )
            }
            26 -> {
                val container = receiver as ServiceContainer
                // FormRepository and SubmissionRepository below both receive the same cached
                // FeedbackService.
                FormRepository(
                    container.resolve(FeedbackService::class.java),
                    container.resolve(FormDao::class.java)
                )
            }
            27 -> {
                val container = receiver as ServiceContainer
                SubmissionRepository(
                    container.resolve(FeedbackService::class.java),
                    container.resolve(SubmissionDao::class.java)
                )
            }
            28 -> ImageProcessor()
            else -> {
                // The else branch catches 29 and any unmatched index, such as 30 or -1. An
                // out-of-range index therefore builds an ImageController instead of failing.
                val container = receiver as ServiceContainer
                ImageController(
                    container.resolve(ScopeProvider::class.java),
                    container.resolve(ImageProcessor::class.java)
                )
            }
        }
    }

    /**
     * There is one shared ServiceFactory per index, each with arity 1 because invoke takes one
     * argument. Caching lives in ProviderDefinition, not here, so wrapping one binding in two
     * definitions yields two instances.
     */
    companion object {
        @JvmField val payloadFactoryBinding = ServiceFactory(1, 0)
        @JvmField val campaignServiceBinding = ServiceFactory(1, 1)
        @JvmField val campaignSubmitterBinding = ServiceFactory(1, 2)
        @JvmField val campaignRepositoryBinding = ServiceFactory(1, 3)
        @JvmField val campaignManagerBinding = ServiceFactory(1, 4)
        /**
         * campaignModule is a setup, not a binding; it expects a ModuleBuilder and never belongs
         * inside a ProviderDefinition.
         */
        @JvmField val campaignModule = ServiceFactory(1, 5)
        @JvmField val headerProviderBinding = ServiceFactory(1, 6)
        @JvmField val requestBuilderBinding = ServiceFactory(1, 7)
        @JvmField val settingsDaoBinding = ServiceFactory(1, 8)
        @JvmField val formDaoBinding = ServiceFactory(1, 9)
        @JvmField val campaignDaoBinding = ServiceFactory(1, 10)
        @JvmField val submissionDaoBinding = ServiceFactory(1, 11)
        @JvmField val eventDaoBinding = ServiceFactory(1, 12)
        @JvmField val displayConditionsBinding = ServiceFactory(1, 13)
        @JvmField val displayHistoryBinding = ServiceFactory(1, 14)
        @JvmField val displayEvaluatorBinding = ServiceFactory(1, 15)
        @JvmField val eventTrackerBinding = ServiceFactory(1, 16)
        @JvmField val triggerHandlerBinding = ServiceFactory(1, 17)
        @JvmField val eventCoordinatorBinding = ServiceFactory(1, 18)
        @JvmField val eventEvaluatorBinding = ServiceFactory(1, 19)
        /**
         * displayModule is a setup as well, and it relies on the campaign bindings registered by
         * campaignModule.
         */
        @JvmField val displayModule = ServiceFactory(1, 20)
        @JvmField val responseMapperBinding = ServiceFactory(1, 21)
        @JvmField val profileRepositoryBinding = ServiceFactory(1, 22)
        @JvmField val profileUseCaseBinding = ServiceFactory(1, 23)
        @JvmField val feedbackPayloadFactoryBinding = ServiceFactory(1, 24)
        @JvmField val feedbackServiceBinding = ServiceFactory(1, 25)
        @JvmField val formRepositoryBinding = ServiceFactory(1, 26)
        @JvmField val submissionRepositoryBinding = ServiceFactory(1, 27)
        @JvmField val imageProcessorBinding = ServiceFactory(1, 28)
        /**
         * Index 29 has no branch of its own and is served by the else branch of invoke.
         */
        @JvmField val imageControllerBinding = ServiceFactory(1, 29)
    }
}
