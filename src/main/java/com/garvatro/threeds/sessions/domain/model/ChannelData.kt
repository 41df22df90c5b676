/*
 * Data holder for SDK channel values, with the app and transaction IDs as UUIDs and the maximum
 * timeout in minutes.
 */
package com.garvatro.threeds.sessions.domain.model

import java.util.UUID

internal data class ChannelData(
    val sdkAppId: UUID,
    val sdkMaxTimeoutMinutes: Int,
    val sdkEphemeralPubJwk: String,
    val sdkReferenceNumber: String,
    val sdkEncryptedData: String,
    val sdkTransactionId: UUID,
    val sdkInterfaceType: SdkInterfaceType,
    val sdkUiElements: List<SdkUiElement>,
)
