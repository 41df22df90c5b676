/*
 * Turns the Adyen 3DS2 SDK's AuthenticationRequestParameters into the AdyenAuthDomain model by
 * copying the string fields across and parsing the ephemeral key with the injected Gson.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

import com.adyen.threeds2.AuthenticationRequestParameters
import com.google.gson.Gson

internal class AdyenAuthenticationRequestParamsMapper(private val gson: Gson) {
    fun map(configurationParams: AuthenticationRequestParameters): AdyenAuthDomain {
        return AdyenAuthDomain(
            sdkApplicationId = configurationParams.sdkAppID,
            sdkDeviceData = configurationParams.deviceData,
            sdkReferenceNumber = configurationParams.sdkReferenceNumber,
            sdkTransactionId = configurationParams.sdkTransactionID,
            sdkEphemeralKey = gson.fromJson(configurationParams.sdkEphemeralPublicKey, AdyenSdkEphemeralKey::class.java)
        )
    }
}
