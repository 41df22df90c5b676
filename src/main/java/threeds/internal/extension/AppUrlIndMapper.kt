package threeds.internal.extension

import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.MessageExtensionType
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.garvatro.threeds.data.acs.ThreeDSRequestorAppURLInd
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.nimbusds.jose.util.Base64URL
import threeds.internal.AcsMessageExtension

/** Reads the OOB app data of a CRes from its bridging message extension. */
internal object AppUrlIndMapper {

    /** The challenge data of the first extension that matches the bridging name and id, if any. */
    fun findChallengeData(extensions: List<AcsMessageExtension>): JsonObject? =
        extensions.find {
            it.name == MessageExtensionType.BRIDGING.a && it.id == MessageExtensionType.BRIDGING.b
        }?.data?.getAsJsonObject(MessageExtensionField.CHALLENGE_DATA.a)

    fun getAppUrl(challengeData: JsonObject): String? = challengeData[OOBChallengeDataField.APP_URL.a]?.asString

    /**
     * The requestor app URL indicator of an encoded message (Base64URL JSON with a messageExtension
     * array). Every failure, or no matching extension, gives UNABLE_TO_DECODE.
     */
    fun parseAppUrlInd(creqData: String): ThreeDSRequestorAppURLInd = try {
        val rootCReq = JsonParser.parseString(Base64URL(creqData).decodeToString()).asJsonObject
        val messageExtensions = rootCReq.getAsJsonArray("messageExtension")
        val gson = Gson()
        findAppUrlInd(messageExtensions.map { gson.fromJson(it, AcsMessageExtension::class.java) })
            ?: ThreeDSRequestorAppURLInd.UNABLE_TO_DECODE
    } catch (ex: Exception) {
        ThreeDSRequestorAppURLInd.UNABLE_TO_DECODE
    }

    /** The indicator named in the additional data of the first bridging extension, if any. */
    fun findAppUrlInd(extensions: List<AcsMessageExtension>): ThreeDSRequestorAppURLInd? =
        extensions.find {
            it.name == MessageExtensionType.BRIDGING.a && it.id == MessageExtensionType.BRIDGING.b
        }?.data?.getAsJsonObject(MessageExtensionField.ADD_DATA.a)
            ?.get(OOBChallengeDataField.THREEDS_REQUESTOR_APP_URL_IND.a)?.asString
            ?.let { name -> ThreeDSRequestorAppURLInd.entries.firstOrNull { ind -> ind.a == name } }
}
