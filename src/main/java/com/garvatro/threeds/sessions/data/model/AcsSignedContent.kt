/*
 * Gson model of the ACS URL and its ephemeral EC key.
 */
package com.garvatro.threeds.sessions.data.model

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName
import com.nimbusds.jose.jwk.ECKey

internal data class AcsSignedContent(
    @SerializedName("acsURL") var acsURL: String,
    @SerializedName("acsEphemPubKey")
    @JsonAdapter(ECKeyDeserializer::class)
    var acsEphemPubKey: ECKey,
)
