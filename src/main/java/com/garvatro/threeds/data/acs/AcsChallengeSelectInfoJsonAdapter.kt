/*
 * Converts AcsChallengeSelectInfo to and from a JSON object with one property, using name as the
 * key and value as its string.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

/** A select-info option is one JSON object holding a single "name": "value" pair. */
internal class AcsChallengeSelectInfoJsonAdapter : JsonDeserializer<AcsChallengeSelectInfo>, JsonSerializer<AcsChallengeSelectInfo> {
    override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): AcsChallengeSelectInfo {
        // Only the first entry counts, and any extra pairs are ignored. An empty object throws
        // NoSuchElementException from first(), and a non-object throws at asJsonObject.
        val entry = json.asJsonObject.entrySet().first()
        return AcsChallengeSelectInfo(entry.key, entry.value.asString)
    }

    override fun serialize(src: AcsChallengeSelectInfo, typeOfSrc: Type, context: JsonSerializationContext): JsonElement {
        val json = JsonObject()
        json.addProperty(src.name, src.value)
        return json
    }
}
