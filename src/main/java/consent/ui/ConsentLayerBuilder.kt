/*
 * Turns the current settings held by a ViewBuilder into a UI model for whichever layer variant is
 * active, and runs as a two-argument suspend lambda. For GDPR and CCPA it gathers settings,
 * labels, translations, categories and services from the builder's holders and hands them to a
 * dedicated layer builder. For TCF it builds the whole model inline: a first layer with header,
 * description, links, footer buttons and up to four card sections, then a second layer with
 * header, optional language selector, footer and a purposes tab and a vendors tab. Several holder
 * values are dereferenced with !! and untyped fields are cast, so the holders must be filled
 * before this runs, or it throws.
 */
package consent.ui

import androidx.appcompat.widget.z2_2
import androidx.viewpager2.widget.a_2

import app.net.PlatformBridge

import ccpa.CcpaLayerBuilder

import com.google.firebase.messaging.x_2
import com.rnfs.k_2
import com.rnmaps.maps.y0
import com.usercentrics.sdk.models.settings.ServicesIdStrategy

import continuations.Continuation

import coroutines.SuspendLambda

import execution.ExecutionScope

import internationalization.InternationalizationLabels

import languages.LanguageCodes

import launcher.WorkerLauncher

import layerparts.UiParts

import layers.GdprLayerBuilder
import layers.TcfLabels

import java.util.Locale

import app.bridge3.ScreenshotHandler

import storageinfo.StorageInfoFormatter

import consent.ConsentService

import tcflayer.TcfFirstLayerBuilder
import tcflayer.TcfSecondLayerBuilder
import tcflayer.VendorCardData

import tcfmodel.LinkEvent
import tcfmodel.SpecialPurposeProps
import tcfmodel.TcfHolder
import tcfmodel.VendorOrdering
import tcfmodel.VendorProps

import uimodel.AriaLabels
import uimodel.ButtonLayout
import uimodel.ButtonStyles
import uimodel.ButtonType
import uimodel.CardSection
import uimodel.CardSwitch
import uimodel.CardUi
import uimodel.ControllerIdInfo
import uimodel.CookieLabels
import uimodel.DetailEntry
import uimodel.ExtendedSettings
import uimodel.FirstLayerHeader
import uimodel.FirstLayerSettings
import uimodel.LanguageOption
import uimodel.LanguageSelector
import uimodel.LinkAction
import uimodel.PolicyDetails
import uimodel.PredefinedUi
import uimodel.PurposeContent
import uimodel.PurposeDetails
import uimodel.PurposesTabContent
import uimodel.SecondLayerTab
import uimodel.ServiceContent
import uimodel.ServiceDetails
import uimodel.ServiceLabels
import uimodel.ServiceListContent
import uimodel.StorageLink
import predefined.ui.TcfItem
import uimodel.UiButton
import uimodel.UiLink
import uimodel.UrlLink
import uimodel.VendorCountInfo
import uimodel.VendorsTabContent

import uiparts.SectionData

import uisettings.Alignment
import uisettings.CloseOption

import uistyle.PoweredByText

import variant.LayerVariant

import vendorurl.VendorUrlResolver

/**
 * Builds the predefined UI settings for the active layer variant.
 */
class ConsentLayerBuilder(
    @JvmField val viewBuilder: ViewBuilder,
    @JvmField val uiSettings: ExtendedSettings,
    completion: Continuation<Any?>?
) : SuspendLambda(2, completion), Function2<Any?, Any?, Any?> {

    /**
     * The value argument is ignored. The new instance carries only viewBuilder and uiSettings, so
     * each call works from a fresh copy, and the unchecked cast only widens the continuation's
     * type parameter.
     */
    @Suppress("UNCHECKED_CAST")
    override fun create(value: Any?, completion: Continuation<*>): Continuation<Unit> {
        return ConsentLayerBuilder(viewBuilder, uiSettings, completion as Continuation<Any?>)
    }

    /**
     * The first argument must be an ExecutionScope and the second a Continuation, or the casts
     * throw ClassCastException. invokeSuspend is then called directly with Unit on the fresh copy
     * from create. It contains no suspending calls, so the built model comes back from this call
     * synchronously.
     */
    override fun invoke(p1: Any?, p2: Any?): Any? {
        return (create(p1 as ExecutionScope, p2 as Continuation<*>) as ConsentLayerBuilder).invokeSuspend(Unit)
    }

    /**
     * The incoming result is never read. Each branch reads the builder's holders at call time and
     * returns the model it builds, so the output reflects whatever the holders contain at that
     * moment.
     */
    override fun invokeSuspend(result: Any?): Any? {
        val builder = viewBuilder
        val settingsUi = uiSettings
        return when (builder.variant) {
            LayerVariant.GDPR -> {
                // Only settingsHolder and translationHolder are asserted non-null here.
                // extendedSettingsHolder.current is used as-is, and its categories and services
                // are read straight from it.
                val extended = builder.extendedSettingsHolder.current
                val settingsData = builder.settingsHolder.current!!
                val ui = settingsUi.ui!!
                // The UI labels and customization are stored untyped and cast to the concrete
                // types the GDPR builder expects. A mismatch fails here with ClassCastException,
                // before any building starts.
                val labels = ui.labels as ScreenshotHandler
                val translations = builder.translationHolder.current!!
                val controllerId = settingsUi.controllerId
                val categories = extended.categories
                val customization = ui.customization as k_2
                val services = extended.services
                // The arguments are positional. Translations sit fourth here but last in the CCPA
                // call below, so keep each call in the order its builder declares.
                GdprLayerBuilder(
                    settingsData.data, customization, labels, translations, controllerId, categories, services
                ).build()
            }
            LayerVariant.CCPA -> {
                val extended = builder.extendedSettingsHolder.current
                val settingsData = builder.settingsHolder.current!!
                val ui = settingsUi.ui!!
                val labels = ui.labels as ScreenshotHandler
                val controllerId = settingsUi.controllerId
                val categories = extended.categories
                // If the CCPA options report no opted-out state (null), the layer is built as not
                // opted out.
                val optedOut = builder.ccpaHolder.options().isOptedOut ?: false
                val translations = builder.translationHolder.current!!
                val customization = ui.customization as k_2
                val services = extended.services
                CcpaLayerBuilder(
                    settingsData.data, customization, labels, controllerId, categories, services, optedOut, translations
                ).build()
            }
            LayerVariant.TCF -> {
                // The TCF data is taken from tcfService, which is cast to ConsentService. The cast
                // throws if the builder holds a different implementation.
                val tcfData = (builder.tcfService as ConsentService).tcfData()
                val extended = builder.extendedSettingsHolder.current
                val settingsData = builder.settingsHolder.current!!
                val translations = builder.translationHolder.current!!
                val tcfUi = settingsUi.tcfUi!!
                val categories = extended.categories
                val labels = tcfUi.j as TcfLabels
                val controllerId = settingsUi.controllerId
                // If no ad tech providers are held, an empty list is used. The ad tech section on
                // the vendors tab is then left out.
                val adTechProviders = builder.acmHolder.adTechProviders ?: emptyList()
                val settings = settingsData.data
                val customization = tcfUi.h as k_2
                val services = extended.services
                // Both layer builders receive the same settings, TCF data, customization,
                // categories and services. The second one also gets translations, TCF labels, the
                // controller id and ad tech providers, which only the second layer uses.
                val firstLayer = TcfFirstLayerBuilder(settings, tcfData, customization, categories, services)
                val secondLayer = TcfSecondLayerBuilder(
                    settings, tcfData, translations, customization, categories, services, labels, controllerId,
                    adTechProviders
                )

                // The TCF block of the settings is required. If it is absent, this line throws
                // before any UI is built, so the null-safe read of the same block just above
                // cannot fall back on its own.
                val tcf2 = settings.t!!
                val tcfLabels = x_2(tcf2.q, tcf2.r, tcf2.t, tcf2.s)
                val labelBundle = labels.labelBundle as ScreenshotHandler
                // The general, service and aria labels come from labelBundle by cast. The third
                // argument is built from four fields of the TCF settings block on the previous
                // lines.
                val internationalizationLabels = InternationalizationLabels(
                    labelBundle.general as z2_2,
                    labelBundle.service as ServiceLabels,
                    tcfLabels,
                    labelBundle.aria as AriaLabels
                )

                // First layer
                val layout = settings.t?.x ?: FirstLayerSettings.DEFAULT_LAYOUT
                val firstLayerTcf = settings.t!!
                // Manage settings is shown either as a footer button or as a header link, never
                // both. When hasManageButton returns true, the link stays null and the button is
                // built further down under the same check.
                val manageSettingsAsButton = firstLayer.hasManageButton()
                val manageSettingsLabel = firstLayerTcf.t
                val manageSettingsLink = if (!manageSettingsAsButton) {
                    UiLink(manageSettingsLabel, null, LinkAction.MANAGE_SETTINGS, LinkEvent.MORE_INFORMATION_LINK)
                } else {
                    null
                }
                // The vendor list link is always created. Like every other header link, it is
                // dropped by the isEmpty filter below when it has nothing to show.
                val vendorListLink =
                    UiLink(firstLayerTcf.u, null, LinkAction.VENDOR_LIST, LinkEvent.MORE_INFORMATION_LINK)
                val generalLabels = settings.a
                val privacyPolicyLink = UiLink.create(generalLabels.D, settings.f, LinkEvent.PRIVACY_POLICY_LINK)
                val imprintLink = UiLink.create(generalLabels.C, settings.e, LinkEvent.IMPRINT_LINK)
                // The header links keep this order: privacy policy, imprint, manage settings,
                // vendor list. listOfNotNull drops absent links, and filter then drops links that
                // report themselves empty.
                val firstLayerLinks = listOfNotNull(privacyPolicyLink, imprintLink, manageSettingsLink, vendorListLink)
                    .filter { !it.isEmpty() }

                // The description is joined from up to four trimmed parts. A part is appended only
                // when WorkerLauncher.nullIfBlank returns non-null for it. %VENDOR_COUNT% is
                // replaced only in the first part. For example, with a0 = "Uses %VENDOR_COUNT%
                // vendors", a count of 42, b0 = "See below", d0 skipped and the note "Note"
                // enabled, the result is "Uses 42 vendors See below<br><br>Note".
                val descriptionBuilder = StringBuilder()
                val firstLayerData = firstLayer.tcfData
                firstLayerTcf.a0?.trim()?.let { WorkerLauncher.nullIfBlank(it) }?.let {
                    descriptionBuilder.append(it.replace("%VENDOR_COUNT%", firstLayerData.h.toString()))
                }
                firstLayerTcf.b0?.trim()?.let { WorkerLauncher.nullIfBlank(it) }?.let {
                    // A separating space is added only if something was already appended, so the
                    // description never begins with a space when the first part is missing.
                    if (descriptionBuilder.length > 0) {
                        descriptionBuilder.append(" ")
                    }
                    descriptionBuilder.append(it)
                }
                firstLayerTcf.d0?.trim()?.let { WorkerLauncher.nullIfBlank(it) }?.let {
                    if (descriptionBuilder.length > 0) {
                        descriptionBuilder.append(" ")
                    }
                    descriptionBuilder.append(it)
                }
                val extraNote = firstLayerTcf.J?.trim() ?: ""
                if (firstLayerTcf.I && !extraNote.isBlank()) {
                    if (descriptionBuilder.length > 0) {
                        descriptionBuilder.append("<br><br>")
                    }
                    descriptionBuilder.append(extraNote)
                }
                val description = descriptionBuilder.toString()

                val firstLayerOptions = settings.y
                // If the first-layer options or their logo position are missing,
                // TcfFirstLayerBuilder.DEFAULT_LOGO_POSITION is used.
                val logoPosition = firstLayerOptions?.b ?: TcfFirstLayerBuilder.DEFAULT_LOGO_POSITION
                val logoUrl = settings.x?.a
                // closeIcon stays null when the options or their close setting are absent.
                // Otherwise it is true only for CloseOption.ICON and false for any other close
                // option.
                val closeIcon: Boolean? = firstLayerOptions?.d?.let { it == CloseOption.ICON }
                val firstLayerHeader = FirstLayerHeader(
                    firstLayerTcf.a, null, description, firstLayerLinks, logoPosition, logoUrl, null, closeIcon,
                    generalLabels.h0
                )

                // This repeats the check that suppressed the manage settings link above, so
                // exactly one of the link and the button appears.
                val showManageButton = firstLayer.hasManageButton()
                val firstLayerCustomization = firstLayer.customization
                val buttonStyles = firstLayerCustomization.b as ButtonStyles
                val manageButton = if (showManageButton) {
                    // A missing manage settings label becomes an empty string instead of dropping
                    // the button.
                    UiButton(manageSettingsLabel ?: "", ButtonType.MANAGE_SETTINGS, buttonStyles.manageSettings)
                } else {
                    null
                }
                val hasToggles = firstLayer.hasToggles
                // The save button exists only when the first layer shows toggles. Without toggles
                // there is no per-item choice to save.
                val saveButton = if (hasToggles) {
                    UiButton(firstLayerTcf.s ?: "", ButtonType.SAVE_SETTINGS, buttonStyles.saveSettings)
                } else {
                    null
                }
                // The deny button is hidden only when the flag is exactly true. A missing TCF
                // block or a null flag leaves the button shown.
                val denyHidden = firstLayer.settings.t?.L == true
                val denyButton = if (!denyHidden) {
                    UiButton(firstLayerTcf.r ?: "", ButtonType.DENY_ALL, buttonStyles.denyAll)
                } else {
                    null
                }
                // The accept button is always present. A missing label becomes an empty string.
                val acceptButton = UiButton(firstLayerTcf.q ?: "", ButtonType.ACCEPT_ALL, buttonStyles.acceptAll)
                // Buttons go in positionally as accept, deny, save, an unused slot and manage,
                // followed by the layout taken from the first-layer customization.
                val firstLayerButtons = SectionData(
                    acceptButton, denyButton, saveButton, null, manageButton,
                    firstLayerCustomization.d as ButtonLayout, 8
                )
                val showPoweredBy = settings.l
                PlatformBridge(showPoweredBy)
                // The powered-by text is shown only when the settings flag is set. Otherwise null
                // is passed to the footer.
                val poweredBy = if (showPoweredBy) PoweredByText("Powered by Usercentrics Consent Management") else null
                // The footer combines the optional powered-by text with the button list and button
                // rows, both derived from the SectionData above.
                val firstLayerFooter = y0(poweredBy, firstLayerButtons.buttons(), firstLayerButtons.buttonRows())

                // The sections are added in a fixed order: purposes, special purposes, special
                // features, services. Each one is added only when it was built.
                val firstLayerSections = ArrayList<CardSection>()
                val stacks = firstLayer.stacks
                // With no purposes, the section is skipped entirely. Otherwise each purpose
                // becomes a TcfItem carrying the toggle and legitimate-interest flags. Stack cards
                // are built only for stacks whose d list is non-empty, and each gets the full
                // purpose item list.
                val purposeSection = if (firstLayerData.b.isEmpty()) {
                    null
                } else {
                    val purposeItems = TcfHolder.purposes(firstLayerData).map {
                        TcfItem(it, hasToggles, firstLayer.showLegitimateInterest)
                    }
                    val stackCards = stacks.value
                        .filter { it.stack.d.isNotEmpty() }
                        .map { firstLayer.stackCard(it, it.stack.d, purposeItems) }
                    firstLayer.section(firstLayerTcf.i, purposeItems, stackCards)
                }
                if (purposeSection != null) {
                    firstLayerSections.add(purposeSection)
                }
                val specialPurposes = firstLayerData.d
                val specialPurposeSection = if (specialPurposes.isEmpty()) {
                    null
                } else {
                    // Special purposes are sorted with a_2(18) before being wrapped, so their card
                    // order does not depend on the input order. Their TcfItems carry no toggle
                    // flag, and stack cards are filtered on the same d list as purposes.
                    val specialPurposeItems = specialPurposes.sortedWith(a_2(18))
                        .map { SpecialPurposeProps(it) }
                        .toList()
                        .map { TcfItem(it) }
                    val stackCards = stacks.value
                        .filter { it.stack.d.isNotEmpty() }
                        .map { firstLayer.stackCard(it, it.stack.d, specialPurposeItems) }
                    firstLayer.section(firstLayerTcf.n, specialPurposeItems, stackCards)
                }
                if (specialPurposeSection != null) {
                    firstLayerSections.add(specialPurposeSection)
                }
                val specialFeatureSection = if (firstLayerData.c.isEmpty()) {
                    null
                } else {
                    // Special features take the toggle flag but no legitimate-interest flag. Their
                    // stack cards use each stack's e list instead of d.
                    val specialFeatureItems = TcfHolder.specialFeatures(firstLayerData).map { TcfItem(it, hasToggles) }
                    val stackCards = stacks.value
                        .filter { it.stack.e.isNotEmpty() }
                        .map { firstLayer.stackCard(it, it.stack.e, specialFeatureItems) }
                    firstLayer.section(firstLayerTcf.m, specialFeatureItems, stackCards)
                }
                if (specialFeatureSection != null) {
                    firstLayerSections.add(specialFeatureSection)
                }
                // The service section is built only when flag W is false, categories exist and
                // TcfHolder.categories returns at least one entry. Any other combination yields
                // null, and the section is skipped.
                val serviceSection = if (!firstLayerTcf.W) {
                    val serviceCategories = firstLayer.categories
                    if (serviceCategories.isNotEmpty()) {
                        val categoryProps = TcfHolder.categories(serviceCategories, firstLayer.services)
                        if (categoryProps.isNotEmpty()) {
                            val serviceCards = categoryProps.map {
                                // Without toggles, each card gets an explicit trailing 0. With
                                // toggles, the shorter constructor is used.
                                if (!hasToggles) CardUi(it, null, null, 0) else CardUi(it, null, null)
                            }
                            CardSection(firstLayerTcf.g_2, serviceCards)
                        } else {
                            null
                        }
                    } else {
                        null
                    }
                } else {
                    null
                }
                if (serviceSection != null) {
                    firstLayerSections.add(serviceSection)
                }
                // The first-layer model is complete here. Nothing below changes it, so the second
                // layer can be reordered independently.
                val firstLayerSettings = FirstLayerSettings(layout, firstLayerHeader, firstLayerFooter, firstLayerSections)

                // Second layer
                val secondLayerSettings = secondLayer.settings
                // The second layer reads its own settings object from TcfSecondLayerBuilder and
                // asserts its TCF block non-null separately from the first layer's.
                val secondHeaderTcf = secondLayerSettings.t!!
                val secondGeneralLabels = secondLayerSettings.a
                val secondPrivacyPolicyLink =
                    UiLink.create(secondGeneralLabels.D, secondLayerSettings.f, LinkEvent.PRIVACY_POLICY_LINK)
                val secondImprintLink =
                    UiLink.create(secondGeneralLabels.C, secondLayerSettings.e, LinkEvent.IMPRINT_LINK)
                // The second-layer header links are only privacy policy and imprint. Manage
                // settings and the vendor list are offered through the tabs instead.
                val secondLayerLinks = listOf(secondPrivacyPolicyLink, secondImprintLink).filter { !it.isEmpty() }
                val secondTcf = secondLayerSettings.t!!
                // A null second-layer description becomes an empty string. The header alignment is
                // always LEFT, whatever the settings say.
                val secondDescription = secondTcf.c0?.trim() ?: ""
                val headerAlignment = Alignment.LEFT
                val languageOptions = ArrayList<LanguageOption>()
                // Codes are upper-cased with Locale.ROOT so the lookup does not change with the
                // device locale. A code is kept if the supported set contains it or if
                // LanguageCodes.find returns non-null for it.
                for (language in secondLayerSettings.q) {
                    // only languages known directly or by lookup are offered
                    if (!LanguageCodes.supported.contains(language.uppercase(Locale.ROOT)) &&
                        LanguageCodes.find(language.uppercase(Locale.ROOT)) == null
                    ) {
                        continue
                    }
                    languageOptions.add(LanguageOption(language))
                }
                // The kept languages are sorted with a_2(10), so the selector order does not
                // follow the order of the settings list.
                val sortedLanguages = languageOptions.sortedWith(a_2(10))
                // A selector appears only when at least two languages remain. The selected option
                // is built from secondLayerSettings.d and is not checked against the filtered
                // list.
                val languageSelector = if (sortedLanguages.size > 1) {
                    LanguageSelector(sortedLanguages, LanguageOption(secondLayerSettings.d))
                } else {
                    null
                }
                val secondLogoUrl = secondLayerSettings.x?.a
                val secondLayerHeader = SectionData(
                    secondHeaderTcf.b, secondDescription, secondLayerLinks, headerAlignment, secondLogoUrl,
                    languageSelector
                )

                // On the second layer, flag N alone decides whether the deny button is hidden.
                // This is a separate flag from the one checked on the first layer.
                val denyHiddenOnSecondLayer = secondTcf.N
                val secondCustomization = secondLayer.customization
                val secondDenyButton = if (denyHiddenOnSecondLayer) {
                    null
                } else {
                    UiButton(secondTcf.r, ButtonType.DENY_ALL, (secondCustomization.b as ButtonStyles).denyAll)
                }
                val secondAcceptButton =
                    UiButton(secondTcf.q, ButtonType.ACCEPT_ALL, (secondCustomization.b as ButtonStyles).acceptAll)
                val secondHasToggles = secondLayer.hasToggles
                val secondSaveButton = if (secondHasToggles) {
                    // As on the first layer, save appears only with toggles. Every second-layer
                    // button reads its style from the second layer's own customization.
                    UiButton(secondTcf.s, ButtonType.SAVE_SETTINGS, (secondCustomization.b as ButtonStyles).saveSettings)
                } else {
                    null
                }
                // The manage slot is null here, since the second layer is itself the settings
                // view.
                val secondLayerButtons = SectionData(
                    secondAcceptButton, secondDenyButton, secondSaveButton, null, null,
                    secondCustomization.d as ButtonLayout, 24
                )
                val secondShowPoweredBy = secondLayerSettings.l
                PlatformBridge(secondShowPoweredBy)
                val secondPoweredBy =
                    if (secondShowPoweredBy) PoweredByText("Powered by Usercentrics Consent Management") else null
                val secondLayerFooter = y0(secondPoweredBy, secondLayerButtons.buttons(), secondLayerButtons.buttonRows())

                // The purposes tab sections keep this order: purposes, special purposes, features,
                // special features, categories. An empty group adds no section.
                val purposeTabSections = ArrayList<CardSection>()
                val secondLayerData = secondLayer.tcfData
                val vendorsTitle = secondTcf.d
                val detailsTitle = secondTcf.F
                // Purpose items are built with the toggle flag false. Switches are attached
                // separately through switchesFor, and only when the second layer has toggles. Each
                // card also shows the purpose's vendor count as text, headed by the vendors title.
                val purposeCards: List<CardUi> = if (secondLayerData.b.isEmpty()) {
                    emptyList()
                } else {
                    val purposeItems = TcfHolder.purposes(secondLayerData).map {
                        TcfItem(it, false, secondLayer.showLegitimateInterest)
                    }
                    purposeItems.map { item ->
                        val details = PurposeDetails(detailsTitle, item.description, item.illustrations)
                        val vendorCount = VendorCountInfo(vendorsTitle, item.vendorCount.toString())
                        val content = PurposeContent(details, vendorCount)
                        val switches = if (secondHasToggles) secondLayer.switchesFor(item) else null
                        CardUi(item, content, switches)
                    }
                }
                val secondPurposeSection = if (purposeCards.isEmpty()) null else CardSection(secondTcf.i, purposeCards)
                if (secondPurposeSection != null) {
                    purposeTabSections.add(secondPurposeSection)
                }
                val secondSpecialPurposes = secondLayerData.d
                val specialPurposeCards: List<CardUi> = if (secondSpecialPurposes.isEmpty()) {
                    emptyList()
                } else {
                    secondSpecialPurposes.map { purpose ->
                        val id = ServicesIdStrategy.id(purpose)
                        val details = PurposeDetails(detailsTitle, purpose.a, purpose.b)
                        CardUi(id, purpose.d, null, null, details, null, 96)
                    }
                }
                val secondSpecialPurposeSection =
                    if (specialPurposeCards.isEmpty()) null else CardSection(secondTcf.n, specialPurposeCards)
                if (secondSpecialPurposeSection != null) {
                    purposeTabSections.add(secondSpecialPurposeSection)
                }
                val features = secondLayerData.a
                val featureCards: List<CardUi> = if (features.isEmpty()) {
                    emptyList()
                } else {
                    // Features are built the same way as special purposes: an id from
                    // ServicesIdStrategy, details only and no switch.
                    features.map { feature ->
                        val id = ServicesIdStrategy.id(feature)
                        val details = PurposeDetails(detailsTitle, feature.a, feature.b)
                        CardUi(id, feature.d, null, null, details, null, 96)
                    }
                }
                val featureSection = if (featureCards.isEmpty()) null else CardSection(secondTcf.e, featureCards)
                if (featureSection != null) {
                    purposeTabSections.add(featureSection)
                }
                val specialFeatureCards: List<CardUi> = if (secondLayerData.c.isEmpty()) {
                    emptyList()
                } else {
                    // Special feature items take the second layer's toggle flag. Their cards carry
                    // details but no vendor count.
                    val specialFeatureItems = TcfHolder.specialFeatures(secondLayerData).map {
                        TcfItem(it, secondHasToggles)
                    }
                    specialFeatureItems.map { item ->
                        val details = PurposeDetails(detailsTitle, item.description, item.illustrations)
                        CardUi(item, details, null)
                    }
                }
                val secondSpecialFeatureSection =
                    if (specialFeatureCards.isEmpty()) null else CardSection(secondTcf.m, specialFeatureCards)
                if (secondSpecialFeatureSection != null) {
                    purposeTabSections.add(secondSpecialFeatureSection)
                }
                val secondCategories = secondLayer.categories
                val secondServices = secondLayer.services
                val categoryCards: List<CardUi> = if (secondCategories.isEmpty()) {
                    emptyList()
                } else {
                    // Each category card lists its services. With no toggles, the details are
                    // built with true and 2, and the card gets an explicit trailing 0. With
                    // toggles, they are built with false and 6, and the card uses the shorter
                    // constructor. In both cases the consent info comes from consentInfo on each
                    // service's consent.
                    TcfHolder.categories(secondCategories, secondServices).map { props ->
                        if (!secondHasToggles) {
                            val serviceDetails = props.services.map { service ->
                                val consentInfo = secondLayer.consentInfo(service.consent)
                                ServiceDetails(service, null, true, secondLayerSettings.E, consentInfo, 2)
                            }
                            CardUi(props, ServiceListContent(serviceDetails), props.category.c, 0)
                        } else {
                            val serviceDetails = props.services.map { service ->
                                val consentInfo = secondLayer.consentInfo(service.consent)
                                ServiceDetails(service, null, false, secondLayerSettings.E, consentInfo, 6)
                            }
                            CardUi(props, ServiceListContent(serviceDetails), props.category.c)
                        }
                    }
                }
                val categorySection = if (categoryCards.isEmpty()) null else CardSection(secondTcf.g_2, categoryCards)
                if (categorySection != null) {
                    purposeTabSections.add(categorySection)
                }
                // The purposes tab is titled by secondTcf.c and holds only the sections that were
                // actually built.
                val purposesTab = SecondLayerTab(secondTcf.c, PurposesTabContent(purposeTabSections))

                // The vendors tab sections keep this order: TCF vendors, other services, ad tech
                // providers.
                val vendorTabSections = ArrayList<CardSection>()
                val vendors = secondLayerData.f
                val secondLabels = secondLayer.labels
                val vendorSection = if (vendors.isEmpty()) {
                    null
                } else {
                    // Vendors are sorted with VendorOrdering.comparator before mapping. A null
                    // vendor.a becomes false and a null vendor.e becomes true in VendorProps.
                    val vendorProps = WorkerLauncher.sortedWith(vendors, VendorOrdering.comparator).map { vendor ->
                        VendorProps(vendor.a ?: false, vendor.e ?: true, vendor)
                    }
                    val vendorCards = vendorProps
                        .map { VendorCardData(it, secondLayerSettings, secondLabels) }
                        .map { card ->
                            val item = card.item
                            val itemId = item.id
                            val cardSettings = card.settings
                            val storageLabel = cardSettings.a.l
                            val cardLabels = card.labels
                            // The storage link URL is cast to String, so a null value throws here
                            // instead of being skipped.
                            val storageUrl = cardLabels.storageLinkUrl as String
                            val hasStorageLink = !storageLabel.isBlank() && !storageUrl.isBlank()
                            val vendor = card.vendor
                            // The storage link entry appears only when vendor.t is exactly true
                            // and both the label and the URL are non-blank.
                            val storageLinkEntry = if (vendor.t == true && hasStorageLink) {
                                DetailEntry(storageLabel, StorageLink(storageUrl))
                            } else {
                                null
                            }
                            // VendorUrlResolver.resolve runs once for the privacy policy URL and
                            // again below for the legitimate interest URL. An entry is added only
                            // when the respective field is non-null.
                            val privacyPolicyUrl = VendorUrlResolver.resolve(vendor, cardSettings)?.b
                            val privacyPolicyEntry = if (privacyPolicyUrl != null) {
                                DetailEntry(cardSettings.a.D, UrlLink(privacyPolicyUrl))
                            } else {
                                null
                            }
                            val legitimateInterestUrl = VendorUrlResolver.resolve(vendor, cardSettings)?.c
                            val legitimateInterestEntry = if (legitimateInterestUrl != null) {
                                val cardTcf = card.tcf2Settings()
                                val link = UrlLink(legitimateInterestUrl)
                                // The legitimate interest entry is labelled from the card's TCF
                                // settings, not from the general labels used for the privacy
                                // policy entry.
                                DetailEntry(cardTcf.D, link)
                            } else {
                                null
                            }
                            // The vendor's o value is widened to Long. When it is null, the
                            // storage block receives null.
                            val maxAgeSeconds = vendor.o?.toLong()
                            val storage = SectionData(
                                maxAgeSeconds, vendor.p, vendor.q, vendor.r, vendor.s,
                                cardLabels.cookieLabels as CookieLabels
                            )
                            // Vendor storage info is formatted with false. Non-TCF services below
                            // use true.
                            val storageInfo = StorageInfoFormatter(storage, false).format()
                            // The entries appear in this display order. listOfNotNull drops every
                            // absent part, so a vendor without URLs or storage data shows only its
                            // purpose-related entries.
                            val entries = listOfNotNull(
                                card.purposes,
                                card.legitimateInterestPurposes,
                                card.specialPurposes,
                                card.features,
                                card.specialFeatures,
                                card.dataCategories,
                                storageLinkEntry,
                                privacyPolicyEntry,
                                legitimateInterestEntry,
                                storageInfo,
                                card.retention
                            )
                            val details = ServiceDetails(
                                itemId, null, entries, null, null, null, null, null, null, null, null, null,
                                null, null, null, null, null, null, false, 524282
                            )
                            val content = ServiceContent(details)
                            val switches = if (secondHasToggles) secondLayer.switchesFor(item) else null
                            CardUi(item, content, switches)
                        }
                    // The section title gets the number of vendor cards. With 37 vendors, for
                    // example, withCount receives secondTcf.f and "37".
                    val title = TcfSecondLayerBuilder.withCount(secondTcf.f, vendorCards.size.toString())
                    CardSection(title, vendorCards)
                }
                if (vendorSection != null) {
                    vendorTabSections.add(vendorSection)
                }
                val nonTcfServiceSection = if (secondServices.isEmpty()) {
                    null
                } else {
                    // Hidden services are filtered out before mapping, so the count in the section
                    // title covers only the visible services.
                    val serviceCards = secondServices.filter { !it.isHidden }.map { service ->
                        val usesNonCookieAccess = service.usesNonCookieAccess
                        // Storage info is built only when the service has a non-cookie access
                        // value or a max age. If both are null, the details carry no storage
                        // block.
                        val storageInfo = if (usesNonCookieAccess == null && service.maxAgeSeconds == null) {
                            null
                        } else {
                            val storage = SectionData(
                                service.maxAgeSeconds, usesNonCookieAccess, service.storageDisclosureUrl, null, null,
                                secondLabels.cookieLabels as CookieLabels
                            )
                            StorageInfoFormatter(storage, true).format()
                        }
                        val consentInfo = secondLayer.consentInfo(service.consent)
                        val details = ServiceDetails(service, storageInfo, false, secondLayerSettings.E, consentInfo, 4)
                        val content = ServiceContent(details)
                        // With toggles, each service gets a switch from its essential flag and its
                        // current consent state.
                        val cardSwitch = if (secondHasToggles) {
                            CardSwitch(service.isEssential, service.consent.isGranted)
                        } else {
                            null
                        }
                        CardUi(service, cardSwitch, content)
                    }
                    val title = TcfSecondLayerBuilder.withCount(secondTcf.h, serviceCards.size.toString())
                    CardSection(title, serviceCards)
                }
                if (nonTcfServiceSection != null) {
                    vendorTabSections.add(nonTcfServiceSection)
                }
                val providers = secondLayer.adTechProviders
                val adTechSection = if (providers.isEmpty()) {
                    null
                } else {
                    // Each provider card gets its id from ServicesIdStrategy, its name from
                    // provider.b and a policy detail built from provider.c. The switch state comes
                    // from provider.d.
                    val providerCards = providers.map { provider ->
                        val cardId = ServicesIdStrategy.id(provider)
                        val providerName = provider.b
                        val detailsId = ServicesIdStrategy.id(provider)
                        val policy = PolicyDetails("", "", "", provider.c)
                        val details = ServiceDetails(
                            detailsId, null, null, null, null, null, null, null, null, null, null, null,
                            policy, null, null, null, null, null, false, 520190
                        )
                        val content = ServiceContent(details)
                        val cardSwitch = CardSwitch(false, provider.d)
                        CardUi(cardId, providerName, "", cardSwitch, content, null, 96)
                    }
                    // If the title template j0 is null, the ad tech section has no title.
                    // Otherwise the title gets the number of provider cards.
                    val titleTemplate = secondTcf.j0
                    val title = if (titleTemplate != null) {
                        TcfSecondLayerBuilder.withCount(titleTemplate, providerCards.size.toString())
                    } else {
                        null
                    }
                    CardSection(title, providerCards)
                }
                if (adTechSection != null) {
                    vendorTabSections.add(adTechSection)
                }
                // The last vendor tab section also carries the controller id card
                val lastSection = vendorTabSections.lastOrNull()
                // If none of the three vendor-tab sections was built, no controller id card is
                // added at all.
                if (lastSection != null) {
                    // The cards are copied with toMutableList, and the section is rebuilt with the
                    // same title plus ControllerIdInfo. The copy then replaces the original at the
                    // last index, so only that one section carries the id.
                    val cards = lastSection.cards.toMutableList()
                    val localization = secondLayer.translations
                    val translationLabels = localization.a
                    val controllerIdTitle = translationLabels.h
                    val controllerIdDescription = translationLabels.g
                    val details = PurposeDetails("", controllerIdDescription, "")
                    cards.add(CardUi("", controllerIdTitle, null, null, details, null, null))
                    val controllerIdInfo = ControllerIdInfo(localization.a.f, secondLayer.controllerId)
                    val updated = CardSection(lastSection.title, cards, controllerIdInfo)
                    vendorTabSections[vendorTabSections.lastIndex] = updated
                }
                // The vendors tab title comes from secondTcf.d, the same value used to head the
                // vendor counts on the purpose cards.
                val vendorsTab = SecondLayerTab(vendorsTitle, VendorsTabContent(vendorTabSections))
                val tabs = listOf(purposesTab, vendorsTab)
                val secondLayerParts = UiParts(secondLayerHeader, secondLayerFooter, tabs)
                // The final model uses the TCF customization read from tcfUi.h, together with the
                // combined labels and both layers.
                PredefinedUi(customization, internationalizationLabels, firstLayerSettings, secondLayerParts)
            }
        }
    }
}
