/*
 * Holds the content of an out-of-band challenge screen. Each ChallengeDataBase getter returns one
 * of these fields: getMessageVersion gives actionButtonLabel, getDirectoryServer gives
 * brandingData, and getSdkEphemeralPubKey gives whyInfoText. As a data class, its equality and
 * hash use all fifteen constructor properties.
 */
package threeds.internal

internal data class OutOfBoundChallengeData(
    val brandingData: BrandingData?,
    val challengeInfoHeader: String?,
    val challengeInfoLabel: String?,
    val challengeInfoText: String?,
    val challengeInfoTextIndicator: Boolean,
    val actionButtonLabel: String,
    val expandInfoLabel: String?,
    val expandInfoText: String?,
    val whitelistingInfoText: String?,
    val whyInfoLabel: String?,
    val whyInfoText: String?,
    val challengeAdditionalInfo: String?,
    val autoContinueEnabled: Boolean,
    val oobAppLabel: String?,
    val oobAppUrl: String?
) : ChallengeDataBase() {
    /**
     * actionButtonLabel is non-null, so this getter never returns null.
     */
    override fun getMessageVersion() = actionButtonLabel

    override fun getDirectoryServer() = brandingData

    override fun getAcsTransactionId() = challengeInfoHeader

    override fun getSdkTransactionId() = challengeInfoLabel

    override fun getThreeDsServerTransId() = challengeInfoText

    /**
     * Comes from the non-null challengeInfoTextIndicator, so this always has a value.
     */
    override fun isChallengeRequired() = challengeInfoTextIndicator

    override fun getAcsReferenceNumber() = expandInfoLabel

    override fun getSdkReferenceNumber() = expandInfoText

    override fun getSdkAppId() = whitelistingInfoText

    override fun getAcsSignedContent() = whyInfoLabel

    override fun getSdkEphemeralPubKey() = whyInfoText
}
