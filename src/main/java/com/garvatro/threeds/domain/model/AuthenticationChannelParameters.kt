/*
 * Holds the transaction and SDK app UUIDs, the SDK reference number, a maximum timeout in minutes,
 * the SDK interface type and a list of SDK UI elements.
 */
package com.garvatro.threeds.domain.model

import com.garvatro.threeds.sessions.domain.model.SdkInterfaceType
import com.garvatro.threeds.sessions.domain.model.SdkUiElement
import java.util.UUID

data class AuthenticationChannelParameters(
    val transactionId: UUID,
    val sdkAppId: UUID,
    val sdkReferenceNumber: String,
    val maxTimeoutMinutes: Int,
    val sdkInterfaceType: SdkInterfaceType,
    val sdkUiElements: List<SdkUiElement>
)
