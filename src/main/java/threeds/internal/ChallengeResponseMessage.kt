/*
 * Models the 3DS challenge response as an AcsMessage whose type is always CHALLENGE_RESPONSE. The
 * server transaction id, ACS transaction id, message version and SDK transaction id pass straight
 * to the base constructor. Gson fills every other field from the JSON key named in its
 * SerializedName, so acsHtml, acsHtmlRefresh and oobAppUrl read the upper-case keys acsHTML,
 * acsHTMLRefresh and oobAppURL. Every field is nullable, so a response without a key leaves that
 * property null instead of failing. The only behaviour is isChallengeCompleted.
 */
package threeds.internal

import com.garvatro.threeds.data.acs.AcsChallengeSelectInfo
import com.garvatro.threeds.data.acs.AcsImageUrls
import com.garvatro.threeds.data.acs.AcsMessage
import com.garvatro.threeds.data.acs.AcsMessageType
import com.google.gson.annotations.SerializedName

/**
 * 3DS CRes Message
 */
internal class ChallengeResponseMessage (
    serverTransactionID: String?,
    acsTransactionID: String?,
    messageVersion: String?,
    sdkTransId: String?,

    @SerializedName("acsCounterAtoS")
    val acsCounterAtoS: String?,
    @SerializedName("challengeCompletionInd")
    val challengeCompletionInd: String?,
    @SerializedName("transStatus")
    val transStatus: String?,
    @SerializedName("acsUiType")
    val acsUiType: String?,
    @SerializedName("challengeSelectInfo")
    val challengeSelectInfo: List<AcsChallengeSelectInfo>?,
    @SerializedName("issuerImage")
    val issuerImage: AcsImageUrls?,
    @SerializedName("psImage")
    val psImage: AcsImageUrls?,
    @SerializedName("challengeInfoHeader")
    val challengeInfoHeader: String?,
    @SerializedName("challengeInfoLabel")
    val challengeInfoLabel: String?,
    @SerializedName("challengeInfoText")
    val challengeInfoText: String?,
    @SerializedName("submitAuthenticationLabel")
    val submitAuthenticationLabel: String?,
    @SerializedName("resendInformationLabel")
    val resendInformationLabel: String?,
    @SerializedName("whyInfoLabel")
    val whyInfoLabel: String?,
    @SerializedName("whyInfoText")
    val whyInfoText: String?,
    @SerializedName("expandInfoLabel")
    val expandInfoLabel: String?,
    @SerializedName("expandInfoText")
    val expandInfoText: String?,
    @SerializedName("oobContinueLabel")
    val oobContinueLabel: String?,
    @SerializedName("challengeInfoTextIndicator")
    val challengeInfoTextIndicator: String?,
    @SerializedName("challengeAddInfo")
    val challengeAddInfo: String?,
    @SerializedName("acsHTML")
    val acsHtml: String?,
    @SerializedName("acsHTMLRefresh")
    val acsHtmlRefresh: String?,
    @SerializedName("messageExtension")
    val messageExtension: List<AcsMessageExtension>?,
    @SerializedName("whitelistingInfoText")
    val whitelistingInfoText: String?,
    @SerializedName("oobAppURL")
    val oobAppUrl: String?,
    @SerializedName("oobAppLabel")
    val oobAppLabel: String?
) : AcsMessage (
    messageType = AcsMessageType.CHALLENGE_RESPONSE,
    threeDSServerTransId = serverTransactionID,
    acsTransId = acsTransactionID,
    messageVersion = messageVersion,
    sdkTransId = sdkTransId
) {
    // This is an exact match on "Y": null, "N", lower-case "y" or any other value means not
    // completed.
    fun isChallengeCompleted(): Boolean = challengeCompletionInd == "Y"
}
