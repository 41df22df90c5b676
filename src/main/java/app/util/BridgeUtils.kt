/*
 * Collects static helpers that React Native bridge and Android view code call directly: JSON
 * parsing and serialising of campaign targeting rules, conversion of consent-SDK models into
 * WritableMaps, CSS and SVG length and colour arithmetic, resource and attribute lookups, file
 * moves and directory creation, serial-descriptor construction, and one-time image-pipeline
 * start-up. parseCampaignItem feeds parseRule, which recurses through child rules, and ruleToJson
 * walks the same tree back into JSON. The only shared mutable state is the companion's instance
 * and isInitialized fields, which initializeFresco sets. Most helpers are independent and may be
 * called in any order, but getImagePipeline relies on ImagePipelineFactory having been initialised
 * beforehand.
 */
package app.util

import android.content.Context
import android.content.res.ColorStateList
import android.content.res.TypedArray
import android.database.sqlite.SQLiteDatabase
import android.graphics.drawable.Drawable
import android.support.v4.media.session.CompatDrawables
import android.view.View

import bridge.WritableMaps

import campaigns.Campaign

import color.model.ColorValue

import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.facebook.react.bridge.ReactContext
import com.facebook.react.bridge.ReadableArray
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.UIManagerModule
import com.horcrux.svg.SVGLength
import com.usercentrics.sdk.ui.color.UsercentricsShadedColor
import com.usercentrics.sdk.v2.location.data.UsercentricsLocation
import com.usercentrics.sdk.v2.settings.data.UsercentricsService
import com.usercentrics.sdk.v2.settings.data.UsercentricsSettings
import com.usercentrics.sdk.v2.translation.data.LegalBasisLocalization

import compat.ColorStateLists

import consent.ConsentSdk
import consent.FailedSdkState
import consent.ReadySdkState
import consent.SdkRegistry
import consent.SdkState

import drawee.CampaignFlowAdapterHolder

import draweeconfig.DraweeConfig

import errors.WrappedException

import fileerrors.CreateDirectoryException
import fileerrors.FileDeleteException
import fileerrors.ParentDirNotFoundException
import fileerrors.RenameException

import flog.FrescoLog

import flows.EventFlow

import hierarchy.GenericDraweeHierarchyBuilder
import hierarchy.RoundingParams

import imagepipeline.ImagePipeline
import imagepipeline.ImagePipelineConfig
import imagepipeline.ImagePipelineConfigBuilder
import imagepipeline.ImagePipelineFactory

import java.io.File
import java.io.FileNotFoundException
import java.lang.reflect.InvocationTargetException
import java.util.Random
import java.util.UUID

import jsonutil.JsonReading

import kotlin.math.floor

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.serialization.descriptors.SerialDescriptor

import layout.MeasureMode

import logging.Logger

import mathutil.MathHelpers

import messaging.Message

import modules.ModuleType

import nativedelegate.SystemDelegate

import nativeload.NativeLoader

import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject

import parsing.ModuleParsing

import preconditions.Preconditions

import reactevents.Event

import scaletypes.ScaleTypes

import scaling.ScaleType

import sdkerrors.SdkNotReadyException

import serialdescriptors.ClassSerialDescriptorBuilder
import serialdescriptors.PrimitiveKind
import serialdescriptors.SerialDescriptorImpl
import serialdescriptors.StructureKind

import serialinternal.BuiltinSerializers
import serialinternal.PrimitiveSerialDescriptor

import systrace.Systrace

import targeting.ActiveStatusRule
import targeting.CompositeRule
import targeting.LeafRule
import targeting.PassiveStatusRule
import rules.matching.RuleType
import targeting.TargetingRule

import app.rule.PercentageRule
import app.rule.RepetitionRule

import targetingstatus.ActiveStatus
import targetingstatus.LanguageStatusChecker
import targetingstatus.PassiveStatus
import targetingstatus.PassiveStatusType

import threeds.ProtocolVersions

import tint.TintTypedArray

/**
 * Base for message receivers: canHandle gates messages and defaults to accepting every one, while
 * subclasses must supply onMessage for raw string payloads.
 */
abstract class BridgeUtils {

    open fun canHandle(message: Message): Boolean {
        return true
    }

    abstract fun onMessage(message: String)

    companion object {
        // Set by initializeFresco to the adapter it creates; stays null until that has run.
        @JvmField
        var instance: CampaignFlowAdapter? = null

        // Written by initializeFresco and marked volatile so a later call on another thread sees
        // the first call's write and logs the repeat warning.
        @Volatile
        @JvmField
        var isInitialized = false

        /**
         * Util for checking if font size is big.
         */
        @JvmStatic
        fun isLargeFontScale(context: Context): Boolean {
            // The 1.3 bound is inclusive: a font scale of exactly 1.3 counts as large, while 1.15
            // does not.
            return context.resources.configuration.fontScale >= 1.3f
        }

        @JvmStatic
        fun ensureDirectory(file: File) {
            // An existing directory needs no work, but an ordinary file at the same path must be
            // deleted before mkdirs can create the directory there.
            if (file.exists()) {
                if (file.isDirectory) {
                    return
                }
                if (!file.delete()) {
                    throw CreateDirectoryException(file.absolutePath).apply {
                        // The deletion failure is attached as the cause, so callers see both the
                        // failed create and the reason it failed.
                        initCause(FileDeleteException(file.absolutePath))
                    }
                }
            }

            // A false result from mkdirs is tolerated when the directory exists afterwards, for
            // example because another caller created it between the two checks.
            if (!file.mkdirs() && !file.isDirectory) {
                throw CreateDirectoryException(file.absolutePath)
            }
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, JSONException::class)
        fun parseCampaignItem(item: JSONObject): Campaign {
            // options.rule and id are required keys, and getJSONObject and getString throw
            // JSONException when they are missing; last_modified_at is optional and becomes null
            // when absent.
            val rule = parseRule(item.getJSONObject("options").getJSONObject("rule"))
            val lastModifiedAt =
                if (item.has("last_modified_at")) item.getString("last_modified_at") else null
            val campaignId = item.getString("id")

            // Default events are best effort: missing keys yield null, a parse exception is logged
            // with the campaign id and also yields null, and the elvis then substitutes an empty
            // list so a campaign is never dropped because of its events.
            val events = try {
                item.optJSONObject("default_events")?.optJSONArray("modules")
                    ?.let { ModuleParsing.parseModules(it) }
            } catch (e: Exception) {
                Logger.shared.logError("Parsing default event in campaign with id $campaignId failed.")
                null
            } ?: listOf()
            // Each parse gets a fresh random UUID, so parsing the same JSON twice gives flows with
            // different ids; modules of type NONE are filtered out before they reach the flow.
            val flowEvent = EventFlow(
                UUID.randomUUID().toString(),
                events.filter { it.type != ModuleType.NONE }
            )

            return Campaign(
                rule,
                campaignId,
                lastModifiedAt,
                flowEvent
            )
        }

        @JvmStatic
        @Throws(WrappedException::class)
        fun rethrowWrapped(e: Throwable?) {
            // A null throwable is a no-op, so callers can pass an optional error without checking
            // it first.
            if (e == null) {
                return
            }
            // An exception that is already a WrappedException is rethrown unchanged so it is never
            // wrapped twice; anything else is wrapped with its message copied and the original
            // kept as cause.
            if (e is WrappedException) {
                throw e
            }
            throw WrappedException("Wrapped error: ${e.message}", e)
        }

        /**
         * Moves [source] to [target], deleting the target first.
         */
        @JvmStatic
        fun moveTo(source: File, target: File) {
            // The result of delete is ignored; whether the target is still in the way is only
            // checked after the rename fails.
            target.delete()

            if (!source.renameTo(target)) {
                // The checks run in order to pick the first plausible cause: a target that still
                // exists, then a missing parent directory, then a missing source; when none
                // applies the cause is null and only the generic RenameException remains.
                val exception = when {
                    target.exists() -> FileDeleteException(target.absolutePath)
                    !source.parentFile.exists() -> ParentDirNotFoundException(source.absolutePath)
                    !source.exists() -> FileNotFoundException(source.absolutePath)
                    else -> null
                }
                throw RenameException("Unknown error renaming ${source.absolutePath} to ${target.absolutePath}")
                    .apply { initCause(exception) }
            }
        }

        @JvmStatic
        fun locationToWritableMap(location: UsercentricsLocation): WritableMap {
            // isInUS is derived by exact, case-sensitive comparison of the country code with "US",
            // while the EU and California flags come from the location object itself.
            return WritableMaps.toWritableMap(
                mapOf(
                    "countryCode" to location.countryCode,
                    "regionCode" to location.regionCode,
                    "isInEU" to location.isInEU(),
                    "isInUS" to (location.countryCode == "US"),
                    "isInCalifornia" to location.isInCalifornia()
                )
            )
        }

        @JvmStatic
        fun serviceToWritableMap(service: UsercentricsService): WritableMap {
            // deviceStorage stays null when the service has none, and the key is then sent with a
            // null value; when present, each disclosure and SDK becomes a nested map.
            val deviceStorage = service.deviceStorage?.let { storage ->
                mapOf(
                    "disclosures" to storage.disclosures.map { disclosure ->
                        mapOf(
                            "identifier" to disclosure.identifier,
                            "type" to disclosure.type?.ordinal,
                            "name" to disclosure.name,
                            "maxAgeSeconds" to disclosure.maxAgeSeconds,
                            "cookieRefresh" to disclosure.cookieRefresh,
                            "purposes" to disclosure.purposes,
                            "domain" to disclosure.domain,
                            "description" to disclosure.description
                        )
                    },
                    "sdks" to storage.sdks.map { sdk ->
                        mapOf(
                            "name" to sdk.name,
                            "use" to sdk.use
                        )
                    }
                )
            }

            return WritableMaps.toWritableMap(
                mapOf(
                    "templateId" to service.templateId,
                    "version" to service.version,
                    "type" to service.type,
                    "isEssential" to service.isEssential,
                    "dataProcessor" to service.dataProcessor,
                    "dataPurposes" to service.dataPurposes,
                    "processingCompany" to service.processingCompany,
                    "nameOfProcessingCompany" to service.nameOfProcessingCompany,
                    "addressOfProcessingCompany" to service.addressOfProcessingCompany,
                    "descriptionOfService" to service.descriptionOfService,
                    "languagesAvailable" to service.languagesAvailable,
                    "dataCollectedList" to service.dataCollectedList,
                    "dataPurposesList" to service.dataPurposesList,
                    "dataRecipientsList" to service.dataRecipientsList,
                    "legalBasisList" to service.legalBasisList,
                    "retentionPeriodList" to service.retentionPeriodList,
                    "subConsents" to service.subConsents,
                    "language" to service.language,
                    "linkToDpa" to service.linkToDpa,
                    "legalGround" to service.legalGround,
                    "optOutUrl" to service.optOutUrl,
                    "policyOfProcessorUrl" to service.policyOfProcessorUrl,
                    "categorySlug" to service.categorySlug,
                    "retentionPeriodDescription" to service.retentionPeriodDescription,
                    "dataProtectionOfficer" to service.dataProtectionOfficer,
                    "privacyPolicyURL" to service.privacyPolicyURL,
                    "cookiePolicyURL" to service.cookiePolicyURL,
                    "locationOfProcessing" to service.locationOfProcessing,
                    "dataCollectedDescription" to service.dataCollectedDescription,
                    "thirdCountryTransfer" to service.thirdCountryTransfer,
                    "description" to service.description,
                    "cookieMaxAgeSeconds" to service.cookieMaxAgeSeconds,
                    "usesNonCookieAccess" to service.usesNonCookieAccess,
                    "deviceStorageDisclosureUrl" to service.deviceStorageDisclosureUrl,
                    "isDeactivated" to service.isDeactivated,
                    "disableLegalBasis" to service.disableLegalBasis,
                    "technologyUsed" to service.technologyUsed,
                    "deviceStorage" to deviceStorage,
                    "isHidden" to service.isHidden
                )
            )
        }

        @JvmStatic
        fun localizationToWritableMap(localization: LegalBasisLocalization): WritableMap {
            val labels = localization.labelsAria
            // The aria labels are built as their own WritableMap and nested under labelsAria; when
            // the localization has no labels, that key is sent with a null value.
            val labelsMap = if (labels != null) {
                WritableMaps.toWritableMap(
                    mapOf(
                        "acceptAllButton" to labels.acceptAllButton,
                        "ccpaButton" to labels.ccpaButton,
                        "ccpaMoreInformation" to labels.ccpaMoreInformation,
                        "closeButton" to labels.closeButton,
                        "collapse" to labels.collapse,
                        "cookiePolicyButton" to labels.cookiePolicyButton,
                        "copyControllerId" to labels.copyControllerId,
                        "denyAllButton" to labels.denyAllButton,
                        "expand" to labels.expand,
                        "fullscreenButton" to labels.fullscreenButton,
                        "imprintButton" to labels.imprintButton,
                        "languageSelector" to labels.languageSelector,
                        "privacyButton" to labels.privacyButton,
                        "privacyPolicyButton" to labels.privacyPolicyButton,
                        "saveButton" to labels.saveButton,
                        "serviceInCategoryDetails" to labels.serviceInCategoryDetails,
                        "servicesInCategory" to labels.servicesInCategory,
                        "tabButton" to labels.tabButton,
                        "usercentricsCMPButtons" to labels.usercentricsCMPButtons,
                        "usercentricsCMPContent" to labels.usercentricsCMPContent,
                        "usercentricsCMPHeader" to labels.usercentricsCMPHeader,
                        "usercentricsCMPUI" to labels.usercentricsCMPUI,
                        "usercentricsCard" to labels.usercentricsCard,
                        "usercentricsList" to labels.usercentricsList,
                        "vendorConsentToggle" to labels.vendorConsentToggle,
                        "vendorDetailedStorageInformation" to labels.vendorDetailedStorageInformation,
                        "vendorLegIntToggle" to labels.vendorLegIntToggle
                    )
                )
            } else {
                null
            }
            return WritableMaps.toWritableMap(
                mapOf(
                    "labelsAria" to labelsMap,
                    "data" to localization.data
                )
            )
        }

        /**
         * Blends [color] towards white; [factor] is the share of the original color that is kept.
         */
        @JvmStatic
        fun shadeColor(color: ColorValue, factor: Double): String {
            // weight reduces to factor, so factor 1.0 keeps the colour and 0.0 gives white. For
            // factor 0.8 and red 100: whitePart is 255 × 0.2 = 51, and red becomes floor(100 × 0.8
            // + 51) = 131.
            val one = 1.0
            val weight = (factor * 2 - one + one) / 2.0
            val whitePart = 255 * (one - weight)
            val red = floor(color.red * weight + whitePart)
            val green = floor(color.green * weight + whitePart)
            val blue = floor(color.blue * weight + whitePart)
            return "#" + ColorValue.toHex(red.toInt()) + ColorValue.toHex(green.toInt()) + ColorValue.toHex(blue.toInt())
        }

        @JvmStatic
        fun resolveDetentSize(index: Int, detentCount: Int): Int {
            // Each detent count accepts index -1 plus the indices 0 to count minus 1; for example
            // count 2 with index 1 gives 3, count 3 with index 1 gives 6, and any other pairing,
            // or a count outside 1 to 3, throws IllegalArgumentException.
            return when (detentCount) {
                1 -> when (index) {
                    -1 -> 5
                    0 -> 3
                    else -> throw IllegalArgumentException("[RNScreens] Invalid detentCount/index combination $detentCount / $index")
                }
                2 -> when (index) {
                    -1 -> 5
                    0 -> 4
                    1 -> 3
                    else -> throw IllegalArgumentException("[RNScreens] Invalid detentCount/index combination $detentCount / $index")
                }
                3 -> when (index) {
                    -1 -> 5
                    0 -> 4
                    1 -> 6
                    2 -> 3
                    else -> throw IllegalArgumentException("[RNScreens] Invalid detentCount/index combination $detentCount / $index")
                }
                else -> throw IllegalArgumentException("[RNScreens] Invalid detentCount/index combination $detentCount / $index")
            }
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, JSONException::class)
        fun ruleToJson(rule: TargetingRule): JSONObject {
            val result = JSONObject()

            // The generic type is written first; the passive and active status branches below
            // overwrite it with their own fixed type string.
            result.put("type", rule.ruleType.type)

            // Percentage, repetition and leaf rules copy their attribute pairs as they are; a pair
            // whose key is not a String fails the cast with ClassCastException.
            when (rule) {
                is PercentageRule,
                is RepetitionRule,
                is LeafRule -> rule.attributes.forEach { pair ->
                    result.put(pair.first as String, pair.second)
                }
                is PassiveStatusRule -> {
                    result.put("type", RuleType.PASSIVE_STATUS.type)
                    result.put("name", rule.status.name.type)
                    result.put("value", rule.status.value)
                }
                is ActiveStatusRule -> {
                    result.put("type", RuleType.ACTIVE_STATUS.type)
                    result.put("name", rule.status.name)
                    result.put("value", rule.status.value)
                }
                is CompositeRule -> { /* only children are written */ }
                else -> throw ClassNotFoundException("Invalid rule type ${rule.ruleType}")
            }

            // Children are serialised by recursion, so the nesting in the JSON mirrors the rule
            // tree; the children key is omitted entirely for a rule without children.
            if (rule.mChildRules.isNotEmpty()) {
                result.put("children", JSONArray().apply {
                    rule.mChildRules.forEach {
                        put(ruleToJson(it))
                    }
                })
            }

            return result
        }

        /**
         * Fills [matrix] from a six-element transform array, scaling the translation parts.
         */
        @JvmStatic
        fun toMatrixData(value: ReadableArray, matrix: FloatArray, scale: Float): Int {
            val size = value.size()
            // On a length other than six the matrix is left untouched and the actual size is
            // returned so the caller can tell the input was rejected.
            if (size != 6) {
                return size
            }
            // Input elements 0, 2 and 4 fill the first output row and 1, 3 and 5 the second, and
            // only 4 and 5 are multiplied by scale. For [1, 0, 0, 1, 10, 20] with scale 2 the
            // result is [1, 0, 20, 0, 1, 40].
            matrix[0] = value.getDouble(0).toFloat()
            matrix[1] = value.getDouble(2).toFloat()
            matrix[2] = value.getDouble(4).toFloat() * scale
            matrix[3] = value.getDouble(1).toFloat()
            matrix[4] = value.getDouble(3).toFloat()
            matrix[5] = value.getDouble(5).toFloat() * scale
            return 6
        }

        @JvmStatic
        fun createPrimitiveDescriptor(serialName: String): PrimitiveSerialDescriptor {
            // The kind is always STRING, whatever name is given.
            val kind = PrimitiveKind.STRING
            if (serialName.isBlank()) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            // A name already used by any built-in serializer is rejected, so two different
            // serializers cannot share one descriptor name.
            for (serializer in BuiltinSerializers.all.values) {
                if (serialName == serializer.descriptor.serialName) {
                    throw IllegalArgumentException(
                        """
                        The name of serial descriptor should uniquely identify associated serializer.
                        For serial name $serialName there already exists ${serializer::class.simpleName}.
                        Please refer to SerialDescriptor documentation for additional information.
                        """.trimIndent()
                    )
                }
            }
            return PrimitiveSerialDescriptor(serialName, kind)
        }

        @JvmStatic
        fun isAboveFirstVersion(version: ProtocolVersion): Boolean {
            // Only the first version yields false; the second and third versions, and any other
            // value, yield true.
            return when (version) {
                ProtocolVersions.firstVersion -> false
                ProtocolVersions.secondVersion -> true
                ProtocolVersions.thirdVersion -> true
                else -> true
            }
        }

        @JvmStatic
        fun buildClassDescriptor(
            serialName: String,
            typeParameters: Array<out SerialDescriptor>,
            builderAction: ClassSerialDescriptorBuilder.() -> Unit,
        ): SerialDescriptorImpl {
            if (serialName.isBlank()) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            // builderAction must run before the descriptor is built, because the element count is
            // read from elementNames afterwards; adding elements later would not change that
            // count.
            val builder = ClassSerialDescriptorBuilder(serialName)
            builder.builderAction()
            return SerialDescriptorImpl(
                serialName,
                StructureKind.CLASS,
                builder.elementNames.size,
                typeParameters.toList(),
                builder,
            )
        }

        @JvmStatic
        fun buildDescriptor(
            serialName: String,
            kind: NativeLoader,
            typeParameters: Array<out SerialDescriptor>,
            builderAction: ClassSerialDescriptorBuilder.() -> Unit,
        ): SerialDescriptorImpl {
            if (serialName.isBlank()) {
                throw IllegalArgumentException("Blank serial names are prohibited")
            }
            // CLASS kinds are turned away here and sent to buildClassDescriptor, which fixes the
            // kind itself.
            if (kind == StructureKind.CLASS) {
                throw IllegalArgumentException("For StructureKind.CLASS please use 'buildClassSerialDescriptor' instead")
            }
            val builder = ClassSerialDescriptorBuilder(serialName)
            builder.builderAction()
            return SerialDescriptorImpl(
                serialName,
                kind,
                builder.elementNames.size,
                typeParameters.toList(),
                builder,
            )
        }

        @JvmStatic
        fun createDefaultDescriptor(
            serialName: String,
            kind: NativeLoader,
            typeParameters: Array<out SerialDescriptor>,
        ): SerialDescriptorImpl {
            // With an empty builder action no elements are added, so the descriptor reports zero
            // elements.
            return buildDescriptor(serialName, kind, typeParameters) { }
        }

        @JvmStatic
        @Throws(JSONException::class)
        fun parseIntervalSeconds(obj: JSONObject?): Long {
            // A null object and a missing interval both give zero seconds.
            if (obj == null) {
                return 0
            }
            val interval = if (obj.has("interval")) obj.getInt("interval") else 0
            // The unit sets the seconds per step: weeks are 604800, months are counted as 30 days
            // and years as 365 days, and a missing or unrecognised unit falls back to one day. For
            // interval 2 with unit weeks the result is 2 × 604800 = 1209600.
            val unit = JsonReading.stringOrNull("unit", obj).let {
                when (it) {
                    "weeks" -> 7L * 24 * 60 * 60
                    "months" -> 30L * 24 * 60 * 60
                    "years" -> 365L * 24 * 60 * 60
                    else -> 24L * 60 * 60
                }
            }
            return unit * interval
        }

        @JvmStatic
        fun clamp(value: Int, lower: Int, upper: Int): Int {
            // The lower bound is checked first, so when lower exceeds upper a small value returns
            // lower: clamp(5, 10, 3) gives 10.
            if (value < lower) {
                return lower
            }
            if (value > upper) {
                return upper
            }
            return value
        }

        @JvmStatic
        @Throws(ClassNotFoundException::class, JSONException::class)
        fun parseRule(targetingOptions: JSONObject): TargetingRule {
            val ruleType = targetingOptions.getString("type")
            return when (ruleType) {
                // Each percentage rule gets its own new Random, so rules parsed from the same JSON
                // do not share a random sequence.
                RuleType.PERCENTAGE.type -> PercentageRule(targetingOptions, Random())
                RuleType.REPETITION.type -> RepetitionRule(targetingOptions)
                RuleType.LEAF.type -> LeafRule(targetingOptions)
                // AND rules parse every child recursively; any bad child throws, and the whole
                // parse fails rather than skipping that child.
                RuleType.AND.type -> {
                    val children = targetingOptions.getJSONArray("children")
                    val childRules = (0 until children.length())
                        .map { children.getJSONObject(it) }
                        .map { parseRule(it) }
                    CompositeRule(RuleType.AND, ArrayList(childRules))
                }
                RuleType.PASSIVE_STATUS.type -> {
                    val name = targetingOptions.getString("name")
                    // Only the language status name is accepted; any other name turns into null,
                    // and the elvis then throws NullPointerException naming the status.
                    val statusType = if (name == PassiveStatusType.LANGUAGE.type) PassiveStatusType.LANGUAGE else null
                        ?: throw NullPointerException("Error parsing targeting status $name")
                    val passiveStatus = PassiveStatus(statusType, targetingOptions.getString("value"))
                    when (statusType) {
                        PassiveStatusType.LANGUAGE -> PassiveStatusRule(passiveStatus, LanguageStatusChecker())
                    }
                }
                RuleType.ACTIVE_STATUS.type -> {
                    val name = targetingOptions.getString("name")
                    val value = targetingOptions.getString("value")
                    ActiveStatusRule(ActiveStatus(name, value))
                }
                else -> throw ClassNotFoundException("Invalid rule type ${targetingOptions.getString("type")}")
            }
        }

        @JvmStatic
        fun dispatchEvent(context: ReactContext, event: Event<*>) {
            try {
                // A missing UIManagerModule makes the non-null assertion throw
                // NullPointerException, which is rethrown as a generic Exception with an
                // explanatory message; a NullPointerException raised inside dispatchEvent is
                // reported the same way.
                val uiManager = context.getNativeModule(UIManagerModule::class.java)!!
                uiManager.eventDispatcher.dispatchEvent(event)
            } catch (e: NullPointerException) {
                throw Exception("Couldn't get an instance of UIManagerModule. Gesture Handler is unable to send an event.", e)
            }
        }

        @JvmStatic
        fun floatsEqual(a: Float, b: Float): Boolean {
            // Two NaNs count as equal and NaN never equals a number; otherwise values closer than
            // 1e-5 match, so 0.1f and 0.100001f are equal.
            return if (a.isNaN() || b.isNaN()) a.isNaN() && b.isNaN() else Math.abs(b - a) < 1e-5f
        }

        /**
         * Converts a CSS-like length string to pixels; percentages are taken of [relative].
         */
        @JvmStatic
        fun parseCssLength(relative: Double, scale: Double, fontSize: Double, length: String): Double {
            val trimmed = length.trim()
            var end = trimmed.length
            val lastIndex = end - 1
            // Empty input and the keyword normal both resolve to zero.
            if (end == 0 || trimmed == "normal") {
                return 0.0
            }
            // Percentages are taken of relative and are not multiplied by scale: "50%" with
            // relative 200 gives 100.
            if (trimmed.codePointAt(lastIndex) == '%'.code) {
                return trimmed.substring(0, lastIndex).toDouble() / 100.0 * relative
            }
            // Strings of two characters or fewer are parsed whole as plain numbers, since
            // unitStart must be positive for a suffix to be tried.
            val unitStart = end - 2
            val value = if (unitStart > 0) {
                var unitScale = fontSize
                // A recognised two-letter suffix is cut off and sets the factor; em uses fontSize.
                // For "12pt": the suffix is pt, 12 × 1.25 = 15, and that is then multiplied by
                // scale.
                when (trimmed.substring(unitStart)) {
                    "cm" -> {
                        unitScale = 35.43307
                        end = unitStart
                    }
                    "em" -> end = unitStart
                    "in" -> {
                        unitScale = 90.0
                        end = unitStart
                    }
                    "mm" -> {
                        unitScale = 3.543307
                        end = unitStart
                    }
                    "pc" -> {
                        unitScale = 15.0
                        end = unitStart
                    }
                    "pt" -> {
                        unitScale = 1.25
                        end = unitStart
                    }
                    "px" -> {
                        end = unitStart
                        unitScale = 1.0
                    }
                    else -> unitScale = 1.0
                }
                trimmed.substring(0, end).toDouble() * unitScale
            } else {
                trimmed.toDouble()
            }
            return value * scale
        }

        @JvmStatic
        fun svgLengthToPixels(longValue: SVGLength?, relative: Double, scale: Double, fontSize: Double): Double {
            // A null length resolves to zero.
            if (longValue == null) {
                return 0.0
            }

            val value = longValue.value

            // Unit ordinals select the factor from the unit to user space.
            val unitScale = when (longValue.unit.ordinal) {
                1, 5 -> 1.0
                // Ordinal 2 returns a share of relative at once and skips scale, in the same way
                // as the percent branch of parseCssLength.
                2 -> return value / 100.0 * relative + 0.0
                3 -> fontSize
                4 -> fontSize / 2.0
                // These factors equal the ones parseCssLength uses for its cm, mm, in, pt and pc
                // suffixes.
                6 -> 35.43307
                7 -> 3.543307
                8 -> 90.0
                9 -> 1.25
                10 -> 15.0
                else -> return value * scale + 0.0
            }
            // The value, the chosen factor, scale and a zero offset are all handed to
            // MathHelpers.multiplyAdd, which gives the final result.
            return MathHelpers.multiplyAdd(value, unitScale, scale, 0.0)
        }

        @JvmStatic
        fun createShadedColor(baseHexColor: String): UsercentricsShadedColor {
            // The base is written back as hex so every field shares one format. The shades keep
            // 80, 16 and 2 percent of it; at 0.02 a red of 100 becomes floor(2 + 249.9) = 251,
            // which is almost white.
            val base = ColorValue.parse(baseHexColor)
            return UsercentricsShadedColor(
                "#" + ColorValue.toHex(base.red) + ColorValue.toHex(base.green) + ColorValue.toHex(base.blue),
                shadeColor(base, 0.8),
                shadeColor(base, 0.16),
                shadeColor(base, 0.02)
            )
        }

        /**
         * Prefers the compat loader for a referenced color resource, falling back to the typed array's own value.
         */
        @JvmStatic
        fun getColorStateList(context: Context, attributes: TypedArray, index: Int): ColorStateList? {
            // A referenced resource goes through the compat loader; when the attribute holds a
            // literal colour, has no resource id, or the loader returns null, the typed array's
            // own value is used instead.
            if (attributes.hasValue(index)) {
                val resourceId: Int = attributes.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value: ColorStateList? = ColorStateLists.getColorStateList(context, resourceId)
                    if (value != null) return value
                }
            }
            return attributes.getColorStateList(index)
        }

        /**
         * Prefers the compat loader for a referenced color resource, falling back to the tinted array's own value.
         */
        @JvmStatic
        fun getColorStateList(context: Context, attributes: TintTypedArray, index: Int): ColorStateList? {
            // Resource ids are read from the underlying TypedArray, while the fallback still goes
            // through the tinted wrapper.
            val wrapped = attributes.wrapped as TypedArray
            if (wrapped.hasValue(index)) {
                val resourceId: Int = wrapped.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value: ColorStateList? = ColorStateLists.getColorStateList(context, resourceId)
                    if (value != null) return value
                }
            }
            return attributes.getColorStateList(index)
        }

        @JvmStatic
        fun getDrawable(context: Context, attributes: TypedArray, index: Int): Drawable? {
            // This follows the same lookup order as getColorStateList, but for drawables through
            // CompatDrawables.
            if (attributes.hasValue(index)) {
                val resourceId: Int = attributes.getResourceId(index, 0)
                if (resourceId != 0) {
                    val value: Drawable? = CompatDrawables.getDrawable(context, resourceId)
                    if (value != null) return value
                }
            }
            return attributes.getDrawable(index)
        }

        /**
         * Resolves the drawable referenced by the resource id at the given index, or null when none is set.
         */
        @JvmStatic
        fun resolveDrawable(context: Context, attributes: TypedArray, drawableResId: Int): Drawable? {
            // The argument is used as the attribute index; a missing or zero resource id gives
            // null, and no fallback to the attribute's own value is attempted.
            val drawableId: Int = attributes.getResourceId(drawableResId, 0)

            return if (drawableId == 0) {
                null
            } else context.getDrawable(drawableId)
        }

        @JvmStatic
        fun isGpcSignalHonoured(settings: UsercentricsSettings): Boolean {
            // The getter is looked up by reflection, so a missing method, an invocation failure or
            // a non-Boolean result all yield false instead of throwing.
            val result = runCatching {
                settings.javaClass
                    .getMethod("getGpcSignalHonoured")
                    .invoke(settings) as? Boolean
            }
            val value = result.getOrNull()
            return value ?: false
        }

        @JvmStatic
        fun getImagePipeline(): ImagePipeline {
            val factory = ImagePipelineFactory.instance
            // This fails fast when the factory has not been set up yet, for instance because
            // initializeFresco has not run.
            Preconditions.checkNotNull(factory, "ImagePipelineFactory was not initialized!")
            return factory.imagePipeline
        }

        @JvmStatic
        fun getInstance(): ConsentSdk {
            val sdk = SdkRegistry.sdk
            val initResult = SdkRegistry.initState.value as Result<*>?
            val error = initResult?.exceptionOrNull()
            // The checks run in order: an initialisation error wins, then a missing SDK, then a
            // successful result. An SDK that is present while initState is still null falls to the
            // last branch, so SdkNotReadyException is thrown.
            val state: SdkState = if (error != null) {
                FailedSdkState(error)
            } else if (sdk == null) {
                FailedSdkState(SdkNotReadyException(null, null))
            } else if (initResult != null && initResult.isSuccess) {
                ReadySdkState(sdk)
            } else {
                FailedSdkState(SdkNotReadyException())
            }
            return when (state) {
                is FailedSdkState -> throw state.error
                is ReadySdkState -> state.sdk
            }
        }

        @JvmStatic
        fun makeMeasureSpec(size: Float, measureMode: MeasureMode): Int {
            return when (measureMode) {
                // The size is truncated toward zero, so 12.7 becomes 12; the unspecified mode
                // discards the size and sends zero.
                MeasureMode.EXACTLY -> View.MeasureSpec.makeMeasureSpec(size.toInt(), View.MeasureSpec.EXACTLY)
                MeasureMode.AT_MOST -> View.MeasureSpec.makeMeasureSpec(size.toInt(), View.MeasureSpec.AT_MOST)
                else -> View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED)
            }
        }

        @JvmStatic
        fun ensureExtras(ev: GenericDraweeHierarchyBuilder): RoundingParams {
            // The params are created lazily and the builder's own instance is returned, so a
            // caller's changes to it apply to that builder.
            if (ev.roundingParams == null) {
                ev.roundingParams = RoundingParams()
            }
            return ev.roundingParams
        }

        @JvmStatic
        fun getScaleType(attributes: TypedArray, index: Int): ScaleType? {
            // -2 is the default for a missing attribute and falls through to the exception,
            // whereas an explicit -1 means no scale type. For example, 6 gives CENTER_CROP.
            return when (attributes.getInt(index, -2)) {
                -1 -> null
                0 -> ScaleTypes.FIT_XY
                1 -> ScaleTypes.FIT_START
                2 -> ScaleTypes.FIT_CENTER
                3 -> ScaleTypes.FIT_END
                4 -> ScaleTypes.CENTER
                5 -> ScaleTypes.CENTER_INSIDE
                6 -> ScaleTypes.CENTER_CROP
                7 -> ScaleTypes.FOCUS_CROP
                8 -> ScaleTypes.FIT_BOTTOM_START
                else -> throw RuntimeException("XML attribute not specified!")
            }
        }

        @JvmStatic
        fun <T> createDatabaseFlow(database: SQLiteDatabase, func: (SQLiteDatabase) -> T): Flow<T> {
            // The flow is cold: func runs against the database once on each collection, not when
            // this method is called, and it emits exactly one value.
            return flow {
                emit(func(database))
            }
        }

        @JvmStatic
        fun initializeFresco(context: Context, imagePipelineConfig: ImagePipelineConfig?, draweeConfig: DraweeConfig?) {
            Systrace.isTracing()
            // A repeated call only logs a warning; the set-up below still runs again.
            if (isInitialized) {
                FrescoLog.warn(
                    BridgeUtils::class.java,
                    "Fresco has already been initialized! `Fresco.initialize(...)` should only be called 1 single time to avoid memory leaks!"
                )
            } else {
                isInitialized = true
            }

            // The delegate check is done while holding the NativeLoader class lock, but the
            // initialisation that follows runs outside it.
            val nativeLoaderReady = synchronized(NativeLoader::class.java) {
                NativeLoader.delegate != null
            }
            if (!nativeLoaderReady) {
                Systrace.isTracing()
                // The native initializer is found by reflection; when the class or method is
                // missing or the call fails, the system delegate is installed instead, so loading
                // always ends with some delegate.
                try {
                    Class.forName("com.facebook.imagepipeline.nativecode.NativeCodeInitializer")
                        .getMethod("init", Context::class.java)
                        .invoke(null, context)
                } catch (e: ClassNotFoundException) {
                    NativeLoader.init(SystemDelegate())
                } catch (e: IllegalAccessException) {
                    NativeLoader.init(SystemDelegate())
                } catch (e: InvocationTargetException) {
                    NativeLoader.init(SystemDelegate())
                } catch (e: NoSuchMethodException) {
                    NativeLoader.init(SystemDelegate())
                } finally {
                    Systrace.isTracing()
                }
            }

            // The application context is used from here on, so the pipeline and adapter do not
            // hold on to a short-lived context.
            val appContext = context.applicationContext

            // Without a config, a default one is built from the application context while holding
            // the factory's class lock; a supplied config is used as given.
            if (imagePipelineConfig == null) {
                synchronized(ImagePipelineFactory::class.java) {
                    Systrace.isTracing()
                    val builder = ImagePipelineConfigBuilder(appContext)
                    ImagePipelineFactory.initialize(ImagePipelineConfig(builder))
                    Systrace.isTracing()
                }
            } else {
                ImagePipelineFactory.initialize(imagePipelineConfig)
            }

            Systrace.isTracing()

            // The same adapter is published in two places, the companion's instance field and
            // CampaignFlowAdapterHolder, so readers of either see the same object.
            val adapter = CampaignFlowAdapter(appContext, draweeConfig)
            instance = adapter
            CampaignFlowAdapterHolder.instance = adapter

            Systrace.isTracing()
            Systrace.isTracing()
        }
    }
}
