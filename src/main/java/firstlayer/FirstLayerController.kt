/*
 * Turns first-layer settings, the layout and translated texts into the state pieces the first
 * consent layer needs, and reacts to its action buttons. Each piece of state is built once, on
 * first read, through a lazy delegate. Any piece whose settings are missing or empty stays null.
 * Accept-all and deny-all clicks go through the text provider to build a consent result, which is
 * handed to the coordinator. More-information clicks open the second layer through the
 * coordinator's target. cachedToggleState is read both when the toggle is built and when the
 * second layer opens.
 */
package firstlayer

import analytics.LoggerHolder

import app.cca.ui.MultiTypeHolder

import app.consent2.ChallengeOutcome
import app.consent2.FirstLayerStyleSettings
import app.consent2.LinksSettings
import app.consent2.LogoImage

import challenge.Challenge

import consent.ConsentLayer
import consent.state.toConsentState

import navigation.ChallengeApi

import push.notification.TypedWrapper

import predefined.ui.ActionType
import predefined.ui.PredefinedUILayout
import predefined.ui.RequestOptions

import secondlayer.MoreInfoState

import texts.TextProvider

import theme.Theme

import tracking.FallbackLogger

import com.google.firebase.messaging.x_2

internal class FirstLayerController(
    val layout: Challenge,
    private val layerSettings: PredefinedUILayout,
    private val textProvider: TextProvider,
    val buttonLabels: x_2,
    val theme: Theme,
    firstLayerStyleSettings: FirstLayerStyleSettings?,
    logoImage: LogoImage?,
    val linksSettings: LinksSettings,
    private val coordinator: TypedWrapper,
    val toggleMediator: MultiTypeHolder,
    val compactMode: Boolean,
    val ariaLabels: RequestOptions,
    controllerId: Int?
) {

    private var useSecondaryMessage = false
    /**
     * A null footer toggle value means no toggle is built and the second layer receives null.
     */
    private var cachedToggleState: Boolean? = layerSettings.footerSettings.ccpaToggleValue

    private val moreInfoMessage: String? by lazy {
        with(textProvider) { layout.translate(BG_CONSENT_DIALOG_MORE_INFORMATION_MESSAGE) }
    }

    /**
     * Built only when the layout asks for a close button, and labelled with the ACTION_CLOSE text.
     */
    private val closeState: FirstLayerCloseState? by lazy {
        layout.showCloseButton.takeIf { it }?.let {
            with(textProvider) { FirstLayerCloseState(label(ACTION_CLOSE)) }
        }
    }

    private val logoState: FirstLayerLogoState? by lazy {
        // Needs a logo image whose show flag is true; a missing ucLinkEnabled counts as false.
        logoImage?.takeIf { it.show }?.let {
            FirstLayerLogoState(
                uiModel = FirstLayerUiMapper.toLogoUiModel(it),
                switchToUcLink = it.ucLinkEnabled ?: false
            )
        }
    }

    val secondLayerState: SecondLayerState? by lazy {
        // Created only when at least one second-layer section has type connecting_vendor_list, so
        // an empty section list gives null.
        if (layerSettings.firstLayerSettings.secondLayerContent.any { it.type == SecondLayerSectionType.connecting_vendor_list }) {
            SecondLayerState.create(
                isLayerDiplayable = layout.isLayerDisplayable,
                first = layerSettings.background to firstLayerStyleSettings
            )
        } else {
            null
        }
    }

    private val buttonsState by lazy {
        FirstLayerButtonsState(availableInteractions = layout.getAvailableInteractions())
    }

    private val linksState: FirstLayerLinksState? by lazy {
        // Null style settings pass the first check, because null is not none. For example, null
        // style settings with two links call toFirstLayerState(false); only mode links passes
        // true.
        if (
            firstLayerStyleSettings?.linkTextMode != LinkTextMode.none &&
            linksSettings.linksToShow.isNotEmpty()
        ) {
            linksSettings.toFirstLayerState(firstLayerStyleSettings?.linkTextMode == LinkTextMode.links)
        } else {
            null
        }
    }

    private val toggleState: CcpaToggle? by lazy {
        // The initial value mirrors the cached footer toggle value; with no cached value there is
        // no toggle.
        cachedToggleState?.let {
            CcpaToggle(
                label = with(textProvider) { layout.translate(BG_CCPA_OPT_OUT_SELL_LABEL) },
                initialValue = it
            )
        }
    }

    // The secondary message is used when there is no primary one or it was requested
    val message: FirstLayerMessage?
        get() = if (firstLayerMessage == null || useSecondaryMessage) {
            // This is null when there is no secondary message, even if a primary one exists while
            // the flag is set.
            secondaryMessage
        } else {
            firstLayerMessage!!
        }

    private val firstLayerMessage: FirstLayerMessage? by lazy {
        with(textProvider) {
            // An empty message becomes null, so empty and absent messages both leave this null;
            // logo spaces are stripped before translation.
            layerSettings.firstLayerSettings.message?.ifEmpty { null }?.withLogoSpacesRemoved()?.let {
                layout.getMessage(it)
            }
        }
    }

    private val secondaryMessage: FirstLayerMessage? by lazy {
        with(textProvider) {
            // Same empty-to-null rule as the primary message.
            layerSettings.firstLayerSettings.secondaryMessage?.ifEmpty { null }?.let {
                layout.getMessage(it.withLogoSpacesRemoved())
            }
        }
    }

    private val footerState: FirstLayerFooterState? by lazy {
        // The footer appears only in compact mode, and only when the style settings carry footer
        // settings.
        if (compactMode) {
            firstLayerStyleSettings?.footerSettings?.let {
                FirstLayerFooterState(
                    uiModel = FirstLayerUiMapper.toFooterUiModel(it)
                )
            }
        } else {
            null
        }
    }

    private val firstLayerTitleState: FirstLayerTitleState? by lazy {
        // A title needs non-empty text and non-null style settings, which the mapper also receives
        // together with the logo.
        layerSettings.firstLayerSettings.title?.takeIf { it.isNotEmpty() && firstLayerStyleSettings != null }?.let {
            FirstLayerTitleState(
                uiModel = FirstLayerUiMapper.toTitleUiModel(
                    text = it,
                    styleSettings = firstLayerStyleSettings,
                    logoImage = logoImage
                )
            )
        }
    }

    /**
     * Accept-all and deny-all hand the resulting consent state to the coordinator's
     * clearDialogState. Deny-all also passes the current toggle states. CLOSE deliberately does
     * nothing here.
     */
    fun onActionClicked(type: ActionType) {
        val coordinatorApi = coordinator
        val textsApi = textProvider

        when (type) {
            ActionType.ACCEPT_ALL -> {
                coordinatorApi.clearDialogState(
                    toConsentState(
                        textsApi.acceptAll(
                            ConsentLayer.FIRST_LAYER
                        )
                    )
                )
            }
            ActionType.DENY_ALL -> {
                coordinatorApi.clearDialogState(
                    toConsentState(
                        textsApi.denyAll(
                            ConsentLayer.FIRST_LAYER,
                            toggleMediator.toggleStates()
                        )
                    )
                )
            }
            ActionType.MORE_INFORMATION -> showMoreInformation()
            ActionType.CLOSE -> Unit
        }
    }

    /**
     * Packs the cached toggle value and the optional parent id into the second-layer request.
     */
    fun showMoreInformation(
        parentControllerId: Int? = null
    ) {
        val secondLayerState = MoreInfoState(
            cachedToggleState,
            parentControllerId
        )
        // The coordinator's target must be a ChallengeApi, or the cast throws. With a null manager
        // no banner shows, but the outcome is still logged.
        with(coordinator.target as ChallengeApi) {
            manager?.showBanner(secondLayerState)
        }
        (LoggerHolder.logger ?: FallbackLogger()).log(ChallengeOutcome.MORE_INFORMATION_LINK)
    }
}
