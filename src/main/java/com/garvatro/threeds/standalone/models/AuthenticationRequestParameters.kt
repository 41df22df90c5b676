package com.garvatro.threeds.standalone.models

import com.garvatro.threeds.sessions.domain.model.ChannelData
import java.io.Serializable

/**
 * What the 3DS server needs for the authentication request: the SDK transaction id and, from the
 * collected channel data, the app id, reference number, ephemeral public key (JWK JSON) and the
 * device data encrypted to the directory server.
 */
class AuthenticationRequestParameters internal constructor(
    val sdkTransactionId: String,
    channelData: ChannelData?,
    val messageVersion: String = ""
) : Serializable {
    val sdkAppId: String = channelData?.sdkAppId?.toString().orEmpty()
    val sdkReferenceNumber: String = channelData?.sdkReferenceNumber.orEmpty()
    val sdkEphemeralPublicKey: String = channelData?.sdkEphemeralPubJwk.orEmpty()
    val deviceData: String = channelData?.sdkEncryptedData.orEmpty()
}
