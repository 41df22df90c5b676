/*
 * Dispatches on _index to ten bodies that all close over one Context. Branches 2, 4 and 7 register
 * Binding entries in a ModuleBuilder's map, and some entries point at new ModuleBindings instances
 * with other indexes, so resolving that type later runs the matching factory branch. Branches 0,
 * 1, 3, 5 and 6 take a ServiceContainer, pull dependencies through ServiceContainer.resolve and
 * return a built object. Branch 8 checks a permission, and the remaining index returns a
 * MeasurementHelper. A factory works only if every type it resolves is already bound in the same
 * container.
 */
package app.cache

import android.adservices.measurement.MeasurementManager
import android.content.Context
import android.database.sqlite.SQLiteDatabase
import android.os.Environment
import app.core.TelemetryDatabase
import app.compat.AnalyticsTracker
import app.feedback.DatabaseHolder
import kotlin.jvm.internal.Lambda
import cc.ConnectionFactory
import com.lorrovia.sdk.ubform.AppInfo
import dm.FormConfig
import dm.ProfileRepository
import dm.ProfileUseCase
import ea.AppContextHolder
import g0.PermissionChecker
import java.io.File
import java.util.UUID
import nt.CoroutineScopeHolder
import pj.NetworkClient2
import app.cca.ui.HttpHelper
import app.lorrovia.init.R
import v1.MeasurementHelper
import v4.CampaignManager
import v4.DispatcherThread
import v4.WorkerThread
import wk.DatabaseOpenHelper
import app.ralverex.FeedbackSubmissionService
import app.ralverex.RalveRexDeps
import app.ralverex.RalveRexManager
import app.ralverex.ScreenshotProvider
import app.ralverex.WebViewController
import app.bridge3.TaggedHolder2
import campaign.store.LocalStore
import app.events2.EventRepository
import campaign.store.CampaignRepository

class ModuleBindings(
    val context: Context,
    val _index: Int
) : Lambda<Any?>(1), (Any?) -> Any? {

    override fun invoke(obj: Any?): Any? {
        when (_index) {
            0 -> {
                // Branch 0 does not use the container; everything is built from the held context.
                obj as ServiceContainer
                val httpHelper = HttpHelper()
                val tagged = TaggedHolder2(httpHelper)
                val applicationContext = context.applicationContext
                val contextHolder = AppContextHolder(applicationContext)
                val connectionFactory = ConnectionFactory(contextHolder)
                val manager = CampaignManager(connectionFactory, tagged)
                // Stop any running dispatcher and workers before starting new ones
                val dispatcher = manager.dispatcher
                if (dispatcher != null) dispatcher.stop()
                for (worker in manager.workers) {
                    if (worker != null) {
                        worker.stopped = true
                        worker.interrupt()
                    }
                }
                // The new dispatcher is stored on the manager before start, so manager.dispatcher
                // always refers to the running thread afterwards.
                val newDispatcher = DispatcherThread(manager.storage, manager.queue, manager.connectionFactory, manager.clientHelper)
                manager.dispatcher = newDispatcher
                newDispatcher.start()
                // The number of worker threads equals the size of the manager's workers array, and
                // each slot is replaced by a freshly started WorkerThread sharing the manager's
                // queue.
                for (index in 0 until manager.workers.size) {
                    val queue = manager.queue
                    val workerTagged = manager.tagged
                    val workerConnectionFactory = manager.connectionFactory
                    val clientHelper = manager.clientHelper
                    val worker = WorkerThread(queue, workerTagged, workerConnectionFactory, clientHelper)
                    manager.workers[index] = worker
                    worker.start()
                }
                return manager
            }
            1 -> {
                obj as ServiceContainer
                val applicationContext = context.applicationContext
                // Each call opens the database through a new DatabaseOpenHelper and returns its
                // writable handle; branch 2 binds SQLiteDatabase to this branch.
                return DatabaseOpenHelper(applicationContext).writableDatabase
            }
            2 -> {
                val module = obj as ModuleBuilder
                module.bindings[SQLiteDatabase::class.java] = Binding(ModuleBindings(context, 1))
                val bindings = module.bindings
                bindings[TelemetryDatabase::class.java] = Binding(SharedBindings.telemetryDatabaseBinding)
                bindings[CampaignRepository::class.java] = Binding(SharedBindings.campaignRepositoryBinding)
                bindings[LocalStore::class.java] = Binding(SharedBindings.localStoreBinding)
                bindings[DatabaseHolder::class.java] = Binding(SharedBindings.databaseHolderBinding)
                bindings[EventRepository::class.java] = Binding(SharedBindings.eventRepositoryBinding)
                return Unit
            }
            3 -> {
                val container = obj as ServiceContainer
                val profileUseCase = ServiceContainer.resolve(container, ProfileUseCase::class.java) as ProfileUseCase
                val preferencesName = R.string.ub_shared_preferences
                // Mode 0 is Context.MODE_PRIVATE, and the file name comes from a string resource,
                // so every call reads the same preferences file.
                val preferences = context.getSharedPreferences(context.getString(preferencesName), 0)
                val uniqueId: String
                // The id is created once and persisted, so later calls return the same UUID.
                // apply() writes asynchronously, and the value is already in the in-memory
                // preferences for subsequent reads.
                if (preferences.contains("uniqueId")) {
                    uniqueId = preferences.getString("uniqueId", "")!!
                } else {
                    uniqueId = UUID.randomUUID().toString()
                    preferences.edit().putString("uniqueId", uniqueId).apply()
                }
                return FormConfig(profileUseCase, uniqueId)
            }
            4 -> {
                val module = obj as ModuleBuilder
                module.bindings[NetworkClient2::class.java] = Binding(SharedBindings.networkBinding)
                val bindings = module.bindings
                bindings[ProfileRepository::class.java] = Binding(SharedBindings.profileRepositoryBinding)
                bindings[ProfileUseCase::class.java] = Binding(SharedBindings.profileUseCaseBinding)
                // FormConfig maps to branch 3, which resolves the ProfileUseCase bound on the line
                // above.
                bindings[FormConfig::class.java] = Binding(ModuleBindings(context, 3))
                return Unit
            }
            5 -> {
                val container = obj as ServiceContainer
                // Every call points at the same fixed file name under the app's external pictures
                // directory, so a later screenshot replaces an earlier one.
                val screenshotFile = File(context.getExternalFilesDir(Environment.DIRECTORY_PICTURES), "lorrovia_screenshot.jpg")
                val webViewController = ServiceContainer.resolve(container, WebViewController::class.java) as WebViewController
                return ScreenshotProvider(screenshotFile, webViewController)
            }
            6 -> {
                val container = obj as ServiceContainer
                val applicationContext = context.applicationContext
                val appInfo = ServiceContainer.resolve(container, AppInfo::class.java) as AppInfo
                val submissionService = ServiceContainer.resolve(container, FeedbackSubmissionService::class.java) as FeedbackSubmissionService
                val databaseHolder = ServiceContainer.resolve(container, DatabaseHolder::class.java) as DatabaseHolder
                val analyticsTracker = ServiceContainer.resolve(container, AnalyticsTracker::class.java) as AnalyticsTracker
                val scopeHolder = ServiceContainer.resolve(container, CoroutineScopeHolder::class.java) as CoroutineScopeHolder
                // AppInfo is bound by DefaultEventsBindings branch 0, DatabaseHolder by branch 2
                // here, and AnalyticsTracker and FeedbackSubmissionService by branch 7.
                return RalveRexManager(applicationContext, appInfo, submissionService, databaseHolder, analyticsTracker, scopeHolder)
            }
            7 -> {
                val module = obj as ModuleBuilder
                module.bindings[AnalyticsTracker::class.java] = Binding(SharedBindings.analyticsBinding)
                val bindings = module.bindings
                bindings[FeedbackSubmissionService::class.java] = Binding(SharedBindings.screenBinding)
                bindings[WebViewController::class.java] = Binding(SharedBindings.screenViewBinding)
                // ScreenshotProvider and RalveRexManager are built by indexes 5 and 6 of
                // this class.
                bindings[ScreenshotProvider::class.java] = Binding(ModuleBindings(context, 5))
                bindings[RalveRexDeps::class.java] = Binding(SharedBindings.screenStoreBinding)
                bindings[RalveRexManager::class.java] = Binding(ModuleBindings(context, 6))
                return Unit
            }
            8 -> {
                val permission = obj as String
                // Returns whatever PermissionChecker.checkSelfPermission reports for the held
                // context and the given permission string.
                return PermissionChecker.checkSelfPermission(context, permission)
            }
            else -> {
                obj as Context
                // The argument must be a Context for the cast to pass, but the MeasurementManager
                // is obtained from the held context field.
                val manager = MeasurementManager.get(context)
                return MeasurementHelper(manager)
            }
        }
    }
}
