/*
 * Holds five untyped slots and casts them differently in each branch chosen by arity. Branch 0
 * sets up the SDK: it records its inputs, registers binding modules in a new ServiceContainer,
 * wires the telemetry and storage clients, and launches the campaign, feedback and form-load jobs.
 * Branch 1 launches BrandingImageJob, and branch 2 applies a picked colour to two layered
 * drawables. Any other arity restores saved consents into ConsentStore and then invokes the
 * session callback. The secondary constructors fix the slot order: arity 1 stores internal fourth
 * and the callback fifth, and arity 3 stores the initials first and the store second.
 */
package app.lorrovia.init

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.LayerDrawable
import android.widget.ImageView
import app.consent2.SessionRestoreCallback
import colors.SelectedColor
import com.facebook.react.uimanager.i0_2
import com.lorrovia.sdk.ubform.PlayStoreInfo
import com.lorrovia.sdk.ubform.LorroviaInternal
import com.lorrovia.sdk.ubform.sdk.form.model.LorroviaTheme
import com.lorrovia.sdk.ubform.telemetry.UbTelemetryRecorder
import com.usercentrics.sdk.services.deviceStorage.models.StorageTCF
import com.usercentrics.sdk.v2.consent.data.ConsentStringObject
import com.usercentrics.sdk.v2.consent.data.DataTransferObject
import com.usercentrics.sdk.v2.settings.data.TCF2Settings
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import app.config.ConsentVariant
import consent.store.ConsentStore
import app.cache.DefaultEventsBindings
import app.cache.ModuleBindings
import app.cache.ServiceContainer
import app.cache.ServiceFactory
import drawables.DrawableUtils
import app.net2.ApiClient
import app.utils.IntentUtils
import java.util.UUID
import kotlinx.coroutines.launch
import lists.ServiceLists
import model.ConsentAction
import predefined.ui.ServiceConsent
import model.ServiceConsentSet
import restoration.ConsentsData
import telemetry.TelemetryConfigJob
import app.telemetry.TelemetryEntry
import app.bridge3.MultiHolder

// `arity` selects which of the callbacks sharing this class runs.
class SdkCallbackLambda(
    val first: Any?,
    val second: Any?,
    val third: Any?,
    val fourth: Any?,
    val fifth: Any?,
    val arity: Int
) : (Any?) -> Any {
    constructor(formId: String?, screenshot: Bitmap?, theme: LorroviaTheme?, callback: FormCallback?, internal: LorroviaInternal) :
        this(formId, screenshot, theme, internal, callback, 1)

    constructor(consentStore: ConsentStore, initials: String, settings: UsercentricsSettings, variant: ConsentVariant, callback: SessionRestoreCallback) :
        this(initials, consentStore, settings, variant, callback, 3)

    /**
     * Branch 1 returns the launched Job and every other branch returns Unit; a slot holding the
     * wrong type throws ClassCastException at its cast.
     */
    override operator fun invoke(value: Any?): Any {
        when (this.arity) {
            0 -> {
                val recorder = value as UbTelemetryRecorder
                // The app id is recorded as an empty string when null; the client and callback are
                // recorded only as presence flags.
                val appId = this.first as String?
                recorder.a(TelemetryEntry("appId", appId ?: ""))
                val httpClient = this.second as ApiClient?
                recorder.a(TelemetryEntry("httpClient", httpClient != null))
                val callback = this.third as TelemetryHolder?
                recorder.a(TelemetryEntry("callback", callback != null))
                val internal = this.fourth as LorroviaInternal
                val context = this.fifth as Context

                val playStoreInfoProvider = i0_2.H(ModuleBindings(context, 4))
                val playStoreIntent = IntentUtils.buildPlayStoreIntent(context)
                // The intent is built a second time only to check availability, which is true only
                // when some activity on the device resolves it.
                val playStoreAvailable = IntentUtils.buildPlayStoreIntent(context)
                    .resolveActivity(context.applicationContext.packageManager) != null
                val playStoreInfo = PlayStoreInfo(playStoreIntent, playStoreAvailable)

                // The Play Store provider heads the list, followed by the default events bindings
                // and two more module bindings.
                val baseBindingRegistrars = mutableListOf(
                    playStoreInfoProvider,
                    i0_2.H(DefaultEventsBindings(context, appId, playStoreInfo, httpClient, 0)),
                    i0_2.H(ModuleBindings(context, 7)),
                    i0_2.H(ModuleBindings(context, 2)),
                )
                // Extra modules are only registered for an app id in UUID form
                if (appId != null) {
                    try {
                        // A non-UUID app id makes UUID.fromString throw IllegalArgumentException,
                        // which skips both extra registrars; the same check further down decides
                        // between loading forms and failing with a 400 code.
                        UUID.fromString(appId)
                        baseBindingRegistrars.add(i0_2.H(ServiceFactory.secondModuleRegistrar))
                        baseBindingRegistrars.add(i0_2.H(ServiceFactory.coreModuleRegistrar))
                    } catch (ignored: IllegalArgumentException) {
                    }
                }
                // The new container keeps the previous one as its parent rather than discarding
                // it.
                internal.a = ServiceContainer(
                    registrars = baseBindingRegistrars,
                    parent = internal.a
                )

                internal.f().launch(block = CampaignSyncAction(internal))

                val telemetryClient = internal.g()
                val appInfo = internal.b()
                // appInfo is assigned even when null, but queued recorders receive it through b
                // only when it is non-null.
                telemetryClient.appInfo = appInfo
                for (pendingRecorder in telemetryClient.recorders) {
                    if (appInfo != null) {
                        pendingRecorder.b(appInfo)
                    }
                }

                val configClient = internal.g()
                // The config job starts only when the container resolves an entry for this key,
                // and it gets the same config object for both arguments.
                val config = internal.m.resolve(LorroviaInternal.x[7])
                if (config != null) {
                    configClient.scope.launch(block = TelemetryConfigJob(configClient, config, config))
                }

                val storageClient = internal.g()
                val dao = internal.i.resolve(LorroviaInternal.x[3])
                storageClient.dao = dao
                val pendingRecorders = storageClient.recorders
                // The queued recorders' b values are submitted only when a DAO resolved, but the
                // queue is cleared in every case.
                if (dao != null) {
                    storageClient.submit(dao, pendingRecorders.map { it.b })
                }
                pendingRecorders.clear()

                internal.f().launch(block = FeedbackSession(internal))

                // A UUID app id hands the rest of the start-up to FormLoadJob. An invalid id
                // records a 400 code and finishes here, and a null id finishes without any error
                // entry. Both finishing paths call e(), LorroviaInternal.a and then the
                // initialized callback.
                if (appId != null) {
                    try {
                        UUID.fromString(appId)
                        internal.f().launch(
                            block = FormLoadJob(
                                internal = internal,
                                recorder = recorder,
                                appId = appId,
                                callback = callback,
                                context = context
                            )
                        )
                    } catch (ex: IllegalArgumentException) {
                        SdkLogger.logError("initialisation failed due to invalid AppId")
                        recorder.a(TelemetryEntry("errM", "initialisation failed due to invalid AppId"))
                        recorder.a(TelemetryEntry("errC", "400"))
                        recorder.e()
                        LorroviaInternal.a(internal, appId)
                        callback?.onLorroviaInitialized()
                    }
                } else {
                    recorder.e()
                    LorroviaInternal.a(internal, appId)
                    callback?.onLorroviaInitialized()
                }
            }
            1 -> {
                val recorder = value as UbTelemetryRecorder
                // The form id is recorded as-is, possibly null, while the other inputs are
                // recorded only as presence flags.
                val formId = this.first as String?
                recorder.a(TelemetryEntry("formId", formId))
                val screenshot = this.second as Bitmap?
                recorder.a(TelemetryEntry("screenshot", screenshot != null))
                val theme = this.third as LorroviaTheme?
                recorder.a(TelemetryEntry("theme", theme != null))
                val callback = this.fifth as FormCallback?
                recorder.a(TelemetryEntry("callback", callback != null))
                val internal = this.fourth as LorroviaInternal
                return internal.f().launch(
                    block = BrandingImageJob(
                        theme = theme,
                        internal = internal,
                        formId = formId,
                        screenshot = screenshot,
                        recorder = recorder,
                        callback = callback
                    )
                )
            }
            2 -> {
                // The colour goes to the listener first; layer 0 of each LayerDrawable is then
                // tinted, and both ImageViews are invalidated so they redraw with it.
                val color = (value as Number).toInt()
                val holder: MultiHolder = first as MultiHolder
                holder.listener(SelectedColor(color))
                val firstLayers: LayerDrawable = second as LayerDrawable
                val secondLayers: LayerDrawable = third as LayerDrawable
                DrawableUtils.setTint(firstLayers.getDrawable(0), color)
                DrawableUtils.setTint(secondLayers.getDrawable(0), color)
                val firstImage: ImageView = fourth as ImageView
                val secondImage: ImageView = fifth as ImageView
                firstImage.invalidate()
                secondImage.invalidate()
            }
            else -> {
                val restoredConsents = value as ConsentsData
                val consentStore = second as ConsentStore
                val initials = first as String
                val data = third as UsercentricsSettings
                val variant = fourth as ConsentVariant
                val callback = fifth as SessionRestoreCallback
                // Entries whose action equals the SESSION_RESTORED text are left out before
                // anything is applied.
                val consents = restoredConsents.consents.filter {
                    it.action != ConsentAction.SESSION_RESTORED.text
                }
                val logger = consentStore.logger
                val settingsHolder = consentStore.settingsInstance
                if (consents.isNotEmpty()) {
                    val currentSettings = settingsHolder.settings
                    val mergedServices = currentSettings.services.toMutableList()
                    val services = mutableListOf<DataTransferObject>()
                    val map = mutableMapOf<String, ServiceConsent>()
                    val consentList = mutableListOf<Long>()

                    // Holds the latest millisecond timestamp of any entry that became a
                    // DataTransferObject, and stays 0 when none did.
                    var newestEntry: Long = 0

                    consents.forEach { entry ->
                        // seconds to milliseconds
                        val timestamp = entry.timestamp * 1000
                        // Entries are grouped by timestamp. The first entry seen for a timestamp
                        // handles all entries sharing its timestamp and action, then that
                        // timestamp is added to consentList. Later entries with the same timestamp
                        // are skipped even when their action differs.
                        if (entry.timestamp !in consentList) {
                            val consentForServices = consents.filter {
                                it.timestamp == entry.timestamp && it.action == entry.action
                            }
                            if (consentForServices.isNotEmpty()) {
                                val updatedServices =
                                    consentForServices.mapNotNull { consentForService ->
                                        val index =
                                            mergedServices.indexOfFirst { it.templateId == consentForService.templateId }
                                        if (index >= 0) {
                                            val service = mergedServices[index]
                                            service.copy(
                                                consent = ServiceConsentSet(
                                                    history = service.consent.history.take(n = 3),
                                                    status = consentForService.status
                                                )
                                            )
                                                .also {
                                                    map[service.templateId] = it
                                                    mergedServices[index] = it
                                                }
                                        } else {
                                            null
                                        }
                                    }
                                consentList.add(entry.timestamp)

                                // The action text is matched to a ConsentAction ignoring case. A
                                // null or unknown action creates no DataTransferObject, although
                                // mergedServices and the map were already updated.
                                entry.action
                                    ?.let { action ->
                                        ConsentAction.values()
                                            .firstOrNull {
                                                it.text.equals(action, ignoreCase = true)
                                            }
                                    }
                                    ?.let {
                                        DataTransferObject.a(
                                            data,
                                            initials,
                                            updatedServices,
                                            it,
                                            it.type,
                                            timestamp
                                        )
                                    }
                                    ?.also { dto ->
                                        services.add(dto)
                                        if (timestamp > newestEntry) {
                                            newestEntry = timestamp
                                        }
                                    }
                            }
                        }
                    }

                    // Services touched by the restore have their history cleared; the collected
                    // transfers are then replayed onto them in order through applyDataTransfer.
                    val updatedRestoredServices =
                        mergedServices.map {
                            when (map[it.templateId]) {
                                null -> it
                                else -> it.copy(consent = it.consent.copy(history = emptyList()))
                            }
                        }

                    val restoredList = services.fold(updatedRestoredServices) { acc, service ->
                        consentStore.applyDataTransfer(initials, acc, service)
                    }

                    // The result is the restored id from the last entry when it compares less than
                    // the current id; otherwise it is the current id.
                    val controllerId = consents[consents.size - 1]
                        .controllerId
                        .let {
                            if (it < currentSettings.controllerId) it
                            else currentSettings.controllerId
                        }

                    // This is true when the restored id is kept or equals the current one;
                    // otherwise lastUpdated is saved as null.
                    val shouldSave = controllerId == consents[consents.size - 1].controllerId

                    val newSettings = currentSettings.copy(
                        services = ServiceLists.merge(currentSettings.services, restoredList),
                        initials = initials,
                        controllerId = controllerId,
                        lastUpdated = if (shouldSave) newestEntry else null
                    )

                    // Storage is written before the in-memory settings are replaced.
                    consentStore.storage.saveSettings(newSettings, restoredList)
                    settingsHolder.settings = newSettings
                } else {
                    logger.debug(null, "No services consents have been restored for $initials")
                }

                // TCF data is restored only for the TCF variant.
                if (variant == ConsentVariant.TCF) {
                    val acmEnabled: Boolean = settingsHolder.isAcmEnabled()
                    val acString = restoredConsents.acString
                    // The AC string reaches the ACM service only when ACM is enabled, but it is
                    // saved with the TCF data in either case.
                    if (acmEnabled) {
                        consentStore.acmService.setAcString(acString)
                    }

                    val consent: ConsentStringObject? = restoredConsents.consentString
                    if (consent != null) {
                        val tcf = consentStore.tcf
                        val tcString = consent.a
                        val vendorsDisclosed = consent.b
                        // The double-bang throws NullPointerException when no TCF settings are
                        // loaded.
                        val tcfSettings: TCF2Settings = tcf.getTcfSettings()!!
                        tcf.applyVendorsDisclosed(tcfSettings, vendorsDisclosed)
                        tcf.storage.saveTcfData(StorageTCF(tcString, acString, vendorsDisclosed))
                        tcf.setTcString(tcString)
                        tcf.storeTcString(tcString)
                        tcf.applySettings(tcfSettings)
                        tcf.notifyListeners()
                    } else {
                        logger.debug(null, "No consentString data, it is needed to restore the TCF session")
                    }
                }

                // The callback runs on every path that gets this far, including when no consents
                // or consent string were restored.
                callback.invoke()
            }
        }
        return Unit
    }
}
