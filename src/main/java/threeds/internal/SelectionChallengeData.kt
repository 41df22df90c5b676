/*
 * Holds the content of a selection challenge screen and exposes it through the ChallengeDataBase
 * getters. Those getters are mapped onto the fields in order, so each getter returns the field
 * paired with it below rather than a value matching its own name. For example, getMessageVersion
 * returns actionButtonLabel. selectionData and multiSelectEnabled are reached only through the
 * properties.
 */
package threeds.internal

import com.garvatro.threedsobfuscation.SelectionData

internal data class SelectionChallengeData(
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
    val selectionData: ArrayList<SelectionData>,
    val multiSelectEnabled: Boolean,
) : ChallengeDataBase() {
    override fun getMessageVersion() = actionButtonLabel

    override fun getDirectoryServer() = brandingData

    override fun getAcsTransactionId() = challengeInfoHeader

    override fun getSdkTransactionId() = challengeInfoLabel

    override fun getThreeDsServerTransId() = challengeInfoText

    override fun isChallengeRequired() = challengeInfoTextIndicator

    override fun getAcsReferenceNumber() = expandInfoLabel

    override fun getSdkReferenceNumber() = expandInfoText

    override fun getSdkAppId() = whitelistingInfoText

    override fun getAcsSignedContent() = whyInfoLabel

    override fun getSdkEphemeralPubKey() = whyInfoText
}
