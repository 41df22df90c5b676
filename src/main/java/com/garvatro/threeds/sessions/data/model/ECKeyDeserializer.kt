/*
 * Gson deserializer that builds a Nimbus ECKey by turning the JSON element back into text and
 * parsing it as a JWK.
 */
package com.garvatro.threeds.sessions.data.model

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.nimbusds.jose.jwk.ECKey
import com.nimbusds.jose.jwk.JWK
import java.lang.reflect.Type

internal class ECKeyDeserializer : JsonDeserializer<ECKey> {
    override fun deserialize(
        element: JsonElement,
        typeOfT: Type,
        context: JsonDeserializationContext
    ): ECKey {
        // Invalid JWK text makes JWK.parse throw, and a non-EC key fails the cast in toECKey.
        return JWK.parse(element.toString()).toECKey()
    }

}
