package messaging

import com.garvatro.threeds.data.acs.MessageExtensionField
import com.garvatro.threeds.data.acs.MessageExtensionType
import com.garvatro.threeds.data.acs.OOBChallengeDataField
import com.google.gson.JsonObject
import threeds.internal.AcsMessageExtension

/**
 * Builds the bridging message extension the SDK sends: [json] is the extension's data, the
 * challenge properties go into its challenge data object (the same work as app.bridge3.TaggedHolder2 kind 20).
 */
internal class AcsMessageExtensionBuilder {
    val json = JsonObject()
    private val challengeData = JsonObject()

    /** Null values are skipped, so the field stays absent from the challenge data. */
    fun addChallengeProperty(field: OOBChallengeDataField, value: String?) {
        if (value != null) {
            challengeData.addProperty(field.a, value)
        }
    }

    /** Challenge data is attached only when at least one field has been set. */
    fun buildBridgingExtension(): AcsMessageExtension {
        if (challengeData.size() > 0) {
            json.add(MessageExtensionField.CHALLENGE_DATA.a, challengeData)
        }
        val type = MessageExtensionType.BRIDGING
        return AcsMessageExtension(name = type.a, id = type.b, data = json)
    }
}
