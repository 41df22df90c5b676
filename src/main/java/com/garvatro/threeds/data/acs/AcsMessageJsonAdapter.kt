/*
 * Decodes a JSON object declared as AcsMessage into the concrete message class its messageType
 * names, and leaves the actual reading to the Gson context.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import java.lang.reflect.Type
import threeds.internal.AcsErrorMessage
import threeds.internal.ChallengeRequestMessage
import threeds.internal.ChallengeResponseMessage
import threeds.internal.JsonParseFailure

internal class AcsMessageJsonAdapter : JsonDeserializer<AcsMessage> {
    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): AcsMessage {
        // The messageType field decides which concrete message class the JSON is read into
        val acsMessagePeek = json.asJsonObject["messageType"]
            ?: throw JsonParseFailure("Unrecognised acs message")

        // A missing key fails above, but a JSON null value is a JsonNull element, not a Kotlin
        // null, so it passes that check and reaches this enum decoding. Any result other than the
        // three handled types ends in JsonParseFailure.
        return when (context.deserialize<AcsMessageType>(acsMessagePeek, AcsMessageType::class.java)) {
            AcsMessageType.CHALLENGE_REQUEST -> context.deserialize(json, ChallengeRequestMessage::class.java)
            AcsMessageType.CHALLENGE_RESPONSE -> context.deserialize(json, ChallengeResponseMessage::class.java)
            AcsMessageType.ERROR -> context.deserialize(json, AcsErrorMessage::class.java)
            else -> throw JsonParseFailure("Unexpected message type value: $acsMessagePeek")
        }
    }
}
