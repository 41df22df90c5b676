package threeds.internal

internal data class OutOfBoundChallengeData(
    override val brandingData: BrandingData?,
    override val challengeInfoHeader: String?,
    override val challengeInfoLabel: String?,
    override val challengeInfoText: String?,
    override val challengeInfoTextIndicator: Boolean,
    override val actionButtonLabel: String,
    override val expandInfoLabel: String?,
    override val expandInfoText: String?,
    override val whitelistingInfoText: String?,
    override val whyInfoLabel: String?,
    override val whyInfoText: String?,
    val challengeAdditionalInfo: String?,
    val autoContinueEnabled: Boolean,
    val oobAppLabel: String?,
    val oobAppUrl: String?
) : ThreeDSSessionParams()
