/*
 * Holds the text shown on a text-entry challenge screen and answers the ChallengeDataBase
 * accessors from those same fields.
 */
package threeds.internal

data class TextChallengeData(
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
    val alternateButtonLabel: String?,
    val challengeDataEntryConfig: ChallengeDataEntryConfig?
) : ChallengeDataBase() {
    override fun getDirectoryServer(): BrandingData? = brandingData

    /**
     * Each accessor below returns one constructor field as declared; for example,
     * getAcsTransactionId returns challengeInfoHeader and isChallengeRequired returns
     * challengeInfoTextIndicator.
     */
    override fun getAcsTransactionId(): String? =
        challengeInfoHeader

    override fun getSdkTransactionId(): String? =
        challengeInfoLabel

    /**
     * actionButtonLabel is the only non-null String field, which lets getMessageVersion return a
     * non-null String.
     */
    override fun getMessageVersion(): String = actionButtonLabel

    override fun getThreeDsServerTransId(): String? = challengeInfoText

    override fun isChallengeRequired(): Boolean = challengeInfoTextIndicator

    override fun getAcsReferenceNumber(): String? = expandInfoLabel

    override fun getSdkReferenceNumber(): String? = expandInfoText

    override fun getSdkAppId(): String? = whitelistingInfoText

    override fun getAcsSignedContent(): String? = whyInfoLabel

    override fun getSdkEphemeralPubKey(): String? = whyInfoText
}
