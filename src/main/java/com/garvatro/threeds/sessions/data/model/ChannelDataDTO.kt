/*
 * Gson-mapped data class for a session's channel data, from app identity and timeout to the SDK's
 * ephemeral public key, encrypted data and supported UI elements. Each property's JSON key is a
 * snake_case constant in the companion object.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep
import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName
import java.util.UUID

@Keep
internal data class ChannelDataDTO(
    @SerializedName(CHANNEL) val channelType: ChannelTypeDTO,
    @SerializedName(SDK_APP_ID) val sdkAppId: UUID,
    @SerializedName(SDK_MAX_TIMEOUT) val sdkMaxTimeoutMinutes: Int,
    @SerializedName(SDK_EPHEM_PUB_KEY) val sdkEphemeralPubKey: JsonObject,
    @SerializedName(SDK_REFERENCE_NUMBER) val sdkReferenceNumber: String,
    @SerializedName(SDK_ENCRYPTED_DATA) val sdkEncryptedData: String,
    @SerializedName(SDK_TRANSACTION_ID) val sdkTransactionId: UUID,
    @SerializedName(SDK_INTERFACE_TYPE) val sdkInterfaceType: SdkInterfaceTypeDTO,
    @SerializedName(SDK_UI_ELEMENTS) val sdkUiElements: List<SdkUiElementDTO>
) {
    /**
     * The keys are const val because annotation arguments must be compile-time constants.
     */
    internal companion object {
        const val CHANNEL = "channel"
        const val SDK_APP_ID = "sdk_app_id"
        const val SDK_EPHEM_PUB_KEY = "sdk_ephem_pub_key"
        const val SDK_ENCRYPTED_DATA = "sdk_encrypted_data"
        const val SDK_MAX_TIMEOUT = "sdk_max_timeout"
        const val SDK_TRANSACTION_ID = "sdk_transaction_id"
        const val SDK_INTERFACE_TYPE = "sdk_interface_type"
        const val SDK_REFERENCE_NUMBER = "sdk_reference_number"
        const val SDK_UI_ELEMENTS = "sdk_ui_elements"
    }
}
