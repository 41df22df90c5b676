/*
 * Picks which DTO subclass a JSON object becomes by checking which keys it holds. It then lets
 * Gson's context deserialize into that concrete class.
 */
package com.garvatro.threeds.data.sessions

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonSyntaxException
import java.lang.reflect.Type

internal class ThreeDS1ChallengeResultDTOJsonAdapter : JsonDeserializer<ThreeDS1ChallengeResultDTO> {

    override fun deserialize(
        json: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ThreeDS1ChallengeResultDTO {
        // Gson's asJsonObject throws IllegalStateException when the element is an array, primitive
        // or null.
        val jsonObject = json.asJsonObject
        return when {
            // Result keys are tested first, so a body holding status, transaction_id and
            // error_type becomes a ChallengeResultDTO.
            jsonObject.has("status") && jsonObject.has("transaction_id") ->
                context.deserialize(jsonObject, ThreeDS1ChallengeResultDTO.ChallengeResultDTO::class.java)
            // A body with none of the expected keys fails with JsonSyntaxException, which includes
            // the raw JSON.
            jsonObject.has("error_type") ->
                context.deserialize(jsonObject, ThreeDS1ChallengeResultDTO.ErrorDTO::class.java)
            else -> throw JsonSyntaxException("Unexpected JSON data - $json")
        }
    }

}
