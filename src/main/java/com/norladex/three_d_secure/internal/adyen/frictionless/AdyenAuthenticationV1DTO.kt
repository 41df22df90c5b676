/*
 * Request body for version 1 of the flow: the device channel plus the app data nested under the
 * appInfo key.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.google.gson.annotations.SerializedName

internal data class AdyenAuthenticationV1DTO(
    @SerializedName("deviceChannel") val deviceChannel: String,
    @SerializedName("appInfo") val appInfo: AdyenAuthenticationAppInfoDTO
): AdyenAuthenticationDTO
