/*
 * Maps the three size keys of an image URL object to AcsImageUrls and back, treating absent keys
 * and JSON nulls alike.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import java.lang.reflect.Type

internal class AcsImageUrlsJsonAdapter :
    JsonDeserializer<AcsImageUrls>,
    JsonSerializer<AcsImageUrls> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type?,
        context: JsonDeserializationContext?
    ): AcsImageUrls {
        val jsonObject = json.asJsonObject

        // An absent key and an explicit JSON null both give null, and other primitives go through
        // asString. For example, {"medium": 5, "high": null} yields medium "5" and high null,
        // while a nested object or array throws.
        val medium = when {
            jsonObject.has("medium") -> jsonObject["medium"]?.takeUnless { it.isJsonNull }?.asString
            else -> null
        }

        val high = when {
            jsonObject.has("high") -> jsonObject["high"]?.takeUnless { it.isJsonNull }?.asString
            else -> null
        }

        val extraHigh = when {
            jsonObject.has("extraHigh") -> jsonObject["extraHigh"]?.takeUnless { it.isJsonNull }?.asString
            else -> null
        }

        return AcsImageUrls(medium, high, extraHigh)
    }

    override fun serialize(
        src: AcsImageUrls,
        typeOfSrc: Type?,
        context: JsonSerializationContext?
    ): JsonElement = JsonObject().apply {
        // All three keys are written every time, with null ones as JSON null.
        addProperty("medium", src.medium)
        addProperty("high", src.high)
        addProperty("extraHigh", src.extraHigh)
    }
}
