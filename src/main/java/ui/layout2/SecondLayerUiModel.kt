/*
 * Builds and drives the second consent layer. bindView turns each configured tab into TabContent
 * made of CardSections of service cards, passes them with header and footer view models to the
 * given SecondLayerView, and then starts the toggle mediator. The constructor stores its arguments
 * in fields that bindView, controllerIdCard and onButtonClick read later. One ToggleMediator (tg)
 * supplies every card's switch toggles, link actions and several section items, and it also
 * supplies the current decisions saved by onButtonClick. onButtonClick maps a button type's
 * ordinal to a ConsentManager call for UiLayer.SECOND_LAYER and hands the mapped response to the
 * coordinator's finish.
 */
package ui.layout2

import android.content.Context
import androidx.activity.l0_2
import branding.BrandingData
import cardlinks.CardLink
import cards.CardContentItem
import cards.CardSectionItem
import cards.ControllerIdCard
import cards.ServiceCard
import com.google.firebase.messaging.x_2
import com.rnmaps.maps.y0
import com.usercentrics.sdk.ui.components.h_2
import com.usercentrics.sdk.ui.components.z_2
import consent.ConsentManager
import coordination.PredefinedUICoordinator
import display.DetailsLevel
import errors.UnreachableBranchException
import errors.UnsupportedContentException
import footer.FooterViewModel
import handlers.ViewHandlers
import header.HeaderViewModel
import labels.UiLabels
import layers.UiLayer
import layersettings.SecondLayerSettings
import links.UrlOpener
import mappers.ServiceCardMapper
import mediation.ToggleMediator
import refs.BoundFunctionRef
import responses.ResponseMapper
import shapes.ArcPath
import theme.Theme
import uimodels.PredefinedUICardGroup
import predefined.ui.PredefinedUICardUISection
import uimodels.PredefinedUIControllerIdLabels
import uimodels.PredefinedUIHyperlinkServiceContent
import uimodels.PredefinedUIServiceLabels
import predefined.ui.PredefinedUISectionList
import uimodels.PredefinedUISimpleCardContent
import predefined.ui.PredefinedUISimpleServiceContent
import predefined.ui.PredefinedUISingleServiceCardContent
import predefined.ui.PredefinedUIStorageInformationCardContent
import uimodels.PredefinedUITabSettings
import uiparts.CompanyLabels
import uiparts.TitledText
import uiparts.UrlLabels
import uisettings.AuthSuccessResult
import uisettings.LinksSettings
import app.consent2.LogoImage
import uisettings.SecondLayerView

/**
 * Keeps the constructor arguments in fields whose names do not always match the argument they
 * hold. Code below reads the fields, not the parameters, except context in the handlers
 * initializer.
 */
class SecondLayerUiModel(
    context: Context,
    toggleMediator: ToggleMediator,
    consentManager: ConsentManager,
    viewHandlers: ViewHandlers,
    layerSettings: SecondLayerSettings,
    controllerId: String,
    authResult: AuthSuccessResult?,
    brandingData: BrandingData?,
    logoImage: LogoImage?,
    labels: UiLabels,
    theme: Theme,
    isDarkMode: Boolean,
    coordinator: PredefinedUICoordinator,
    linksSettings: LinksSettings,
    extra: Int?,
) {
    var view: SecondLayerView? = null
    val context: Context = context
    val tg: ToggleMediator = toggleMediator
    val service: ConsentManager = consentManager
    val bind: ViewHandlers = viewHandlers
    /**
     * Mutable settings source; bindView reads its tabs, header and footer, and the sharedLink
     * initializer reads its footer.
     */
    var await: SecondLayerSettings = layerSettings
    /**
     * Holds the controllerId argument as a plain String.
     */
    val layoutInflater: String = controllerId
    /**
     * Holds the nullable auth result; bindView reads only its logo for the footer, and the logo is
     * null when no result was given.
     */
    val caughtError: AuthSuccessResult? = authResult
    /**
     * Holds the nullable branding data; it supplies the initial tab index in bindView and, when
     * present, the sharedLink flag.
     */
    val deliverCallback: BrandingData? = brandingData
    val scope: LogoImage? = logoImage
    /**
     * Mutable label source read for every card's sections, the footer's general labels and the
     * controller ID copy label.
     */
    var coroutineContext: UiLabels = labels
    val dispatch: Theme = theme
    val cls: Boolean = isDarkMode
    val run: PredefinedUICoordinator = coordinator
    val updateTheme: LinksSettings = linksSettings
    /**
     * Bundles three bound references, each naming its target method and JVM signature: openUrl on
     * UrlOpener with the stored context, plus showCookiesDialog and showSDKDialog on this
     * instance.
     */
    val handlers: ViewHandlers =
        ViewHandlers(
            BoundFunctionRef(1, context, UrlOpener::class.java, "openUrl", "openUrl(Landroid/content/Context;Ljava/lang/String;)V", 1, 12),
            BoundFunctionRef(1, this, SecondLayerUiModel::class.java, "showCookiesDialog", "showCookiesDialog(Lcom/usercentrics/sdk/models/settings/PredefinedUIStorageInformationButtonInfo;)V", 0, 13),
            BoundFunctionRef(1, this, SecondLayerUiModel::class.java, "showSDKDialog", "showSDKDialog(Lcom/usercentrics/sdk/models/settings/PredefinedUISDKButtonInfo;)V", 0, 14),
        )

    // Taken from the branding data when set, otherwise from the footer settings
    var sharedLink: Boolean = brandingData?.sharedLink ?: (await.footer as y0).g

    /**
     * Builds all tab content first, then the header and footer models, binds them to the callback,
     * and only then calls tg.start(), so the mediator starts after the view holds its content.
     */
    fun bindView(callback: SecondLayerView) {
        // Each tab must carry either card UI section content or a section list; any other content
        // type throws UnreachableBranchException.
        val tabs =
            (await.tabs as List<PredefinedUITabSettings>).map { tab ->
                val tabContent = tab.content
                val title = tab.title
                // In this branch each card is assembled by hand from its content, switches and
                // labels; the section list branch below delegates the cards to ServiceCardMapper
                // instead.
                if (tabContent is PredefinedUICardUISection) {
                    // Detailed cards: every service's sections are built here
                    TabContent(
                        title,
                        tabContent.cardGroups.map { group ->
                            CardSection(
                                group.title,
                                group.cards.map { card ->
                                    val toggle = tg.mainToggleFor(card)
                                    // Reads the labels once per card, so every section of that
                                    // card uses the same UiLabels instance.
                                    val uiLabels = coroutineContext
                                    val cardHandlers = handlers
                                    val cardContent = card.content
                                    // Single-service content gets the full detail sections and
                                    // switches; any other content must be simple card content or
                                    // UnsupportedContentException is thrown.
                                    if (cardContent is PredefinedUISingleServiceCardContent) {
                                        val details = cardContent.serviceDetails
                                        val customSections = details.customSections
                                        val detailsMediator: ToggleMediator = tg
                                        // When customSections is non-null it replaces the standard
                                        // section list entirely, and details.storageSection is not
                                        // used at all.
                                        val sections: List<CardContentItem> =
                                            if (customSections != null) {
                                                // Maps each custom section by its content type:
                                                // plain text, a hyperlink, or storage information.
                                                // Any other type throws UnreachableBranchException.
                                                customSections.map { section ->
                                                    val sectionContent = section.content
                                                    if (sectionContent is PredefinedUISimpleServiceContent) {
                                                        CardSectionItem(section.title, sectionContent.text)
                                                    } else if (sectionContent is PredefinedUIHyperlinkServiceContent) {
                                                        val url = sectionContent.url
                                                        // Pairs the URL with the click action the mediator
                                                        // returns for that URL.
                                                        val link = CardLink(url, detailsMediator.linkActionFor(url))
                                                        CardSectionItem(section.title, link = link)
                                                    } else {
                                                        if (sectionContent !is PredefinedUIStorageInformationCardContent) {
                                                            throw UnreachableBranchException(0)
                                                        }
                                                        // Storage content is handed to the mediator together
                                                        // with the whole section, not just its content.
                                                        detailsMediator.storageSectionFor(section)
                                                    }
                                                }
                                            } else {
                                                // Built whenever storageSection is non-null, but
                                                // only the full-detail list below includes it; the
                                                // SHORT list leaves it out.
                                                val storageSection = details.storageSection
                                                val storageItem =
                                                    if (storageSection != null) {
                                                        detailsMediator.storageSectionFor(storageSection)
                                                    } else {
                                                        null
                                                    }
                                                // SHORT level keeps six mediator-built sections in a
                                                // fixed order, and listOfNotNull drops the null
                                                // ones. For example, if only the description section
                                                // is null, the card shows five sections.
                                                if (details.detailsLevel == DetailsLevel.SHORT) {
                                                    listOfNotNull(
                                                        detailsMediator.headerSection(details, uiLabels),
                                                        detailsMediator.descriptionSection(details, uiLabels),
                                                        detailsMediator.processorIdSection(details, uiLabels),
                                                        detailsMediator.dataCollectedSection(details, uiLabels),
                                                        detailsMediator.dataRecipientsSection(details, uiLabels),
                                                        detailsMediator.historySection(details, uiLabels),
                                                    )
                                                } else {
                                                    // Full level computes sixteen candidate items in
                                                    // display order. Each optional item is null when its
                                                    // source is missing or blank, and the final
                                                    // listOfNotNull removes those.
                                                    val headerItem = detailsMediator.headerSection(details, uiLabels)
                                                    val descriptionItem = detailsMediator.descriptionSection(details, uiLabels)
                                                    val processorIdItem = detailsMediator.processorIdSection(details, uiLabels)
                                                    // The purposes section appears only when this list
                                                    // is non-empty, using the title and description of
                                                    // the dataPurposes labels.
                                                    val purposes = android.support.v4.media.session.a_2.n(details.dataPurposes)
                                                    // These casts throw ClassCastException if the label
                                                    // objects have another runtime type.
                                                    val serviceLabels = uiLabels.serviceLabels as PredefinedUIServiceLabels
                                                    val purposesItem =
                                                        if (!purposes.isEmpty()) {
                                                            val purposeLabels = serviceLabels.dataPurposes as TitledText
                                                            CardSectionItem(purposeLabels.title as String?, purposeLabels.description as String?, values = purposes)
                                                        } else {
                                                            null
                                                        }
                                                    val dataCollectedItem = detailsMediator.dataCollectedSection(details, uiLabels)
                                                    // When hideTechnologies is true an empty list is
                                                    // passed, so technologiesItem is always null in that
                                                    // case.
                                                    val technologies =
                                                        android.support.v4.media.session.a_2.n(
                                                            if (details.hideTechnologies) emptyList() else details.technologies,
                                                        )
                                                    val technologiesItem =
                                                        if (!technologies.isEmpty()) {
                                                            val technologyLabels = serviceLabels.technologies as TitledText
                                                            CardSectionItem(technologyLabels.title as String?, technologyLabels.description as String?, values = technologies)
                                                        } else {
                                                            null
                                                        }
                                                    // processingCompany may be null; then both the
                                                    // company name and address items are skipped.
                                                    val company = details.processingCompany
                                                    val companyName = company?.name
                                                    // A null or blank name yields no item. For example,
                                                    // a name of "  " is blank, so no company section is
                                                    // added.
                                                    val companyNameItem =
                                                        if (companyName != null && !companyName.isBlank()) {
                                                            CardSectionItem((serviceLabels.processingCompany as CompanyLabels).title as String?, companyName)
                                                        } else {
                                                            null
                                                        }
                                                    // legalBasis is read without a null check; only a
                                                    // blank value drops the section.
                                                    val legalBasisItem =
                                                        if (!details.legalBasis.isBlank()) {
                                                            CardSectionItem(serviceLabels.legalBasis as String?, details.legalBasis)
                                                        } else {
                                                            null
                                                        }
                                                    val address = company?.address
                                                    // The address becomes a single-element values list
                                                    // under the company labels' address title and
                                                    // description.
                                                    val addressItem =
                                                        if (address != null && !address.isBlank()) {
                                                            val companyLabels = serviceLabels.processingCompany as CompanyLabels
                                                            val addressValues = listOf(address)
                                                            CardSectionItem(companyLabels.addressTitle as String?, companyLabels.addressDescription as String?, values = addressValues)
                                                        } else {
                                                            null
                                                        }
                                                    val dataRecipientsItem = detailsMediator.dataRecipientsSection(details, uiLabels)
                                                    // urls may be null, which makes all four link items
                                                    // below null. Each link item also needs its own URL
                                                    // to be non-blank.
                                                    val urls = details.urls
                                                    val privacyPolicyUrl = urls?.privacyPolicyUrl
                                                    val privacyPolicyItem =
                                                        if (privacyPolicyUrl != null && !privacyPolicyUrl.isBlank()) {
                                                            val urlLabels = serviceLabels.urls as UrlLabels
                                                            // Each policy link gets its action from the same
                                                            // mediator call used for custom hyperlink sections.
                                                            val link = CardLink(privacyPolicyUrl, detailsMediator.linkActionFor(privacyPolicyUrl))
                                                            CardSectionItem(urlLabels.privacyPolicy as String?, link = link)
                                                        } else {
                                                            null
                                                        }
                                                    val cookiePolicyUrl = urls?.cookiePolicyUrl
                                                    val cookiePolicyItem =
                                                        if (cookiePolicyUrl != null && !cookiePolicyUrl.isBlank()) {
                                                            val urlLabels = serviceLabels.urls as UrlLabels
                                                            val link = CardLink(cookiePolicyUrl, detailsMediator.linkActionFor(cookiePolicyUrl))
                                                            CardSectionItem(urlLabels.cookiePolicy as String?, link = link)
                                                        } else {
                                                            null
                                                        }
                                                    val optOutUrl = urls?.optOutUrl
                                                    val optOutItem =
                                                        if (optOutUrl != null && !optOutUrl.isBlank()) {
                                                            val urlLabels = serviceLabels.urls as UrlLabels
                                                            val link = CardLink(optOutUrl, detailsMediator.linkActionFor(optOutUrl))
                                                            CardSectionItem(urlLabels.optOut as String?, link = link)
                                                        } else {
                                                            null
                                                        }
                                                    val dataDeletionUrl = urls?.dataDeletionUrl
                                                    val dataDeletionItem =
                                                        if (dataDeletionUrl != null && !dataDeletionUrl.isBlank()) {
                                                            val urlLabels = serviceLabels.urls as UrlLabels
                                                            val link = CardLink(dataDeletionUrl, detailsMediator.linkActionFor(dataDeletionUrl))
                                                            CardSectionItem(urlLabels.dataDeletion as String?, link = link)
                                                        } else {
                                                            null
                                                        }
                                                    // The final order is header, description, processor
                                                    // ID, purposes, data collected, technologies,
                                                    // company, legal basis, address, recipients, the
                                                    // four links, storage, then history.
                                                    listOfNotNull(
                                                        headerItem,
                                                        descriptionItem,
                                                        processorIdItem,
                                                        purposesItem,
                                                        dataCollectedItem,
                                                        technologiesItem,
                                                        companyNameItem,
                                                        legalBasisItem,
                                                        addressItem,
                                                        dataRecipientsItem,
                                                        privacyPolicyItem,
                                                        cookiePolicyItem,
                                                        optOutItem,
                                                        dataDeletionItem,
                                                        storageItem,
                                                        detailsMediator.historySection(details, uiLabels),
                                                    )
                                                }
                                            }
                                        // The main switch reuses the toggle fetched at the top of
                                        // the card, so it matches tg.mainToggleFor(card). When
                                        // there are no main switch settings, it is null.
                                        val mainSwitch = card.mainSwitchSettings
                                        val mainSwitchItem = if (mainSwitch != null) z_2(mainSwitch, toggle) else null
                                        // Stays null when the card has no switch settings;
                                        // otherwise each setting gets its own toggle, keyed by the
                                        // card id and the setting.
                                        val switchItems =
                                            card.switchSettings?.map { setting ->
                                                z_2(setting, tg.toggleFor(card.id, setting))
                                            }
                                        ServiceCard(card.id, card.title, card.description, mainSwitchItem, sections, switchItems)
                                    } else {
                                        // Simple content becomes one untitled section holding the
                                        // description, with no main switch and no extra switches.
                                        if (cardContent !is PredefinedUISimpleCardContent) {
                                            throw UnsupportedContentException("Not supported card content")
                                        }
                                        val sections = listOf(CardSectionItem(null, cardContent.description))
                                        ServiceCard(card.id, card.title, card.description, null, sections, null)
                                    }
                                },
                                controllerIdCard(group),
                            )
                        },
                    )
                } else {
                    // Section list content is the only other accepted tab type; each card is
                    // mapped with its main toggle and the shared mediator.
                    if (tabContent !is PredefinedUISectionList) {
                        throw UnreachableBranchException(0)
                    }
                    TabContent(
                        title,
                        tabContent.cardGroups.map { group ->
                            CardSection(
                                group.title,
                                group.cards.map { card ->
                                    ServiceCardMapper.mapCard(card, tg.mainToggleFor(card), tg)
                                },
                                controllerIdCard(group),
                            )
                        },
                    )
                }
            }
        val options = deliverCallback
        // Falls back to the first tab (index 0) when there is no branding data or it has no
        // initialTabIndex.
        val initialTab = options?.initialTabIndex ?: 0
        val secondLayerContent = SecondLayerContent(initialTab, tabs)
        // The header model receives the links settings and this model; the header settings must be
        // an ArcPath or the cast throws.
        val headerModel = HeaderViewModel(await.header as ArcPath, updateTheme, this)
        // The footer settings are cast to the same type that the sharedLink initializer uses.
        val footerSettings = await.footer as y0
        val logo = caughtError?.logo
        val generalLabels = coroutineContext.generalLabels as x_2
        // The footer model also receives the dark-mode flag, the logo (possibly null), the general
        // labels, the theme and this model.
        callback.bind(
            secondLayerContent,
            headerModel,
            FooterViewModel(footerSettings, cls, logo, generalLabels, dispatch, this),
        )
        // Runs only after bind returns, so toggle handling starts after the content is in place.
        tg.start()
    }

    /**
     * Returns null when the group has no controllerIdSettings, so a CardSection can be built
     * without a controller ID card.
     */
    fun controllerIdCard(group: PredefinedUICardGroup): ControllerIdCard? {
        val settings = group.controllerIdSettings ?: return null
        val copyLabel = (coroutineContext.controllerIdLabels as PredefinedUIControllerIdLabels).copyLabel
        // A missing copy label becomes an empty string, so ControllerIdCard always gets a non-null
        // label.
        val label = copyLabel ?: ""
        // The copy action is a bound reference naming onCopyControllerId on this instance, a
        // method that takes no arguments.
        val onCopy =
            l0_2(
                0,
                this,
                SecondLayerUiModel::class.java,
                "onCopyControllerId",
                "onCopyControllerId()V",
                0,
                7,
            )
        // Takes the label and value from the group's settings and the copy label from the UI
        // labels.
        return ControllerIdCard(settings.label, settings.value, label, onCopy)
    }

    /**
     * Chooses the action by the button type's ordinal. Ordinal 0 accepts all, 1 saves the
     * mediator's current decisions, 2 denies all, and 4 depends on sharedLink. Any other ordinal,
     * such as 3, does nothing, and the coordinator is not finished.
     */
    fun onButtonClick(type: h_2) {
        val ordinal = type.ordinal
        val coordinator = run
        val manager = service
        when (ordinal) {
            0 ->
                coordinator.finish(
                    ResponseMapper.toUiResponse(manager.acceptAll(UiLayer.SECOND_LAYER)),
                )
            // Saves exactly the toggle states that tg reports at click time.
            1 ->
                coordinator.finish(
                    ResponseMapper.toUiResponse(manager.saveDecisions(UiLayer.SECOND_LAYER, tg.currentDecisions())),
                )
            // The flag decides between saving the current decisions and accepting all
            4 ->
                coordinator.finish(
                    ResponseMapper.toUiResponse(
                        if (sharedLink) {
                            manager.saveDecisions(UiLayer.SECOND_LAYER, tg.currentDecisions())
                        } else {
                            manager.acceptAll(UiLayer.SECOND_LAYER)
                        },
                    ),
                )
            // Deny all also receives the current decisions from the mediator, like the save path.
            2 ->
                coordinator.finish(
                    ResponseMapper.toUiResponse(manager.denyAll(UiLayer.SECOND_LAYER, tg.currentDecisions())),
                )
        }
    }

    companion object
}
