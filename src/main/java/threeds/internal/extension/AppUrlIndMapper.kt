package threeds.internal.extension

import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.MessageExtensionType
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.google.gson.JsonObject
import threeds.internal.AcsMessageExtension

/** Reads the OOB app data of a CRes from its bridging message extension. */
internal object AppUrlIndMapper {

    /** The challenge data of the first extension that matches the bridging name and id, if any. */
    fun findChallengeData(extensions: List<AcsMessageExtension>): JsonObject? =
        extensions.find {
            it.name == MessageExtensionType.BRIDGING.a && it.id == MessageExtensionType.BRIDGING.b
        }?.data?.getAsJsonObject(MessageExtensionField.CHALLENGE_DATA.a)

    fun getAppUrl(challengeData: JsonObject): String? = challengeData[OOBChallengeDataField.APP_URL.a]?.asString
}
