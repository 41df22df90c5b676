package threeds.internal

import com.garvatro.threeds.domain.model.UiChallenge
import com.garvatro.threedsobfuscation.SelectionData
import com.garvatro.threeds.domain.model.ChallengeErrorMessageType
import ra.Challenge

/**
 * Turns the challenge the ACS sent into what the challenge screen shows: each native challenge into
 * its challenge data (labels and texts, branding from the images, the entry config, the choices of
 * a select challenge), the HTML challenge into its page and refresh page.
 */
internal fun ChallengeMapper.map(challenge: UiChallenge): Challenge = when (challenge) {
    is UiChallenge.NativeUiChallenge.TextChallenge -> TextChallengeData(
        brandingData = buildImageUrls(challenge.paymentSystemImage, challenge.issuerImage),
        challengeInfoHeader = challenge.challengeInfoHeader,
        challengeInfoLabel = challenge.challengeInfoLabel,
        challengeInfoText = challenge.challengeInfoText,
        challengeInfoTextIndicator = challenge.challengeInfoTextIndicator,
        actionButtonLabel = challenge.submitAuthenticationLabel,
        expandInfoLabel = challenge.expandInfoLabel,
        expandInfoText = challenge.expandInfoText,
        whitelistingInfoText = challenge.whitelistingInfoText,
        whyInfoLabel = challenge.whyInfoLabel,
        whyInfoText = challenge.whyInfoText,
        alternateButtonLabel = challenge.resendInformationLabel,
        challengeDataEntryConfig = challenge.challengeDataEntryConfig,
    )

    is UiChallenge.NativeUiChallenge.SelectChallenge -> SelectionChallengeData(
        brandingData = buildImageUrls(challenge.paymentSystemImage, challenge.issuerImage),
        challengeInfoHeader = challenge.challengeInfoHeader,
        challengeInfoLabel = challenge.challengeInfoLabel,
        challengeInfoText = challenge.challengeInfoText,
        challengeInfoTextIndicator = challenge.challengeInfoTextIndicator,
        actionButtonLabel = challenge.submitAuthenticationLabel,
        expandInfoLabel = challenge.expandInfoLabel,
        expandInfoText = challenge.expandInfoText,
        whitelistingInfoText = challenge.whitelistingInfoText,
        whyInfoLabel = challenge.whyInfoLabel,
        whyInfoText = challenge.whyInfoText,
        selectionData = challenge.challengeSelectInformation.mapTo(ArrayList()) { SelectionData(it.name, it.value) },
        multiSelectEnabled = challenge.multiSelectChallenge,
    )

    is UiChallenge.NativeUiChallenge.OutOfBoundChallenge -> OutOfBoundChallengeData(
        brandingData = buildImageUrls(challenge.paymentSystemImage, challenge.issuerImage),
        challengeInfoHeader = challenge.challengeInfoHeader,
        challengeInfoLabel = challenge.challengeInfoLabel,
        challengeInfoText = challenge.challengeInfoText,
        challengeInfoTextIndicator = challenge.challengeInfoTextIndicator,
        actionButtonLabel = challenge.oobContinueLabel,
        expandInfoLabel = challenge.expandInfoLabel,
        expandInfoText = challenge.expandInfoText,
        whitelistingInfoText = challenge.whitelistingInfoText,
        whyInfoLabel = challenge.whyInfoLabel,
        whyInfoText = challenge.whyInfoText,
        challengeAdditionalInfo = challenge.challengeAdditionalInfo,
        autoContinueEnabled = challenge.autoContinueEnabled,
        oobAppLabel = challenge.oobAppLabel,
        oobAppUrl = challenge.oobAppUrl,
    )

    is UiChallenge.HtmlUiChallenge -> HtmlChallengeData(
        challengeHTML = challenge.challengeHTML,
        refreshHTML = challenge.acsHTMLRefresh,
    )
}

/**
 * An HTML challenge page that failed to load, as the CRes data error (203) the SDK reports: the
 * detail names the method, the page and the web view's message.
 */
internal fun ChallengeMapper.toChallengeErrorEvent(error: InvalidHtmlChallenge) = ChallengeErrorEvent(
    ChallengeErrorType(
        errorCode = "203",
        errorDescription = "Invalid HTML challenge",
        errorDetail = "${error.httpMethod} ${error.baseUrl}: ${error.message}",
        errorMessageType = ChallengeErrorMessageType.CHALLENGE_RESPONSE
    )
)
