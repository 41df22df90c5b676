/*
 * Request body for version 2: the same fields as version 1, but the app data sits under sdkData
 * instead.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.annotations.SerializedName

internal data class AdyenAuthenticationV2DTO(
    @SerializedName("deviceChannel") val deviceChannel: String,
    @SerializedName("sdkData") val sdkData: AdyenAuthenticationAppInfoDTO
) : AdyenAuthenticationDTO
