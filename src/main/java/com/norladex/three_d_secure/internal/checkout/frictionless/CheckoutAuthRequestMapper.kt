/*
 * Converts CheckoutAuthDomain into the authentication DTO that CheckoutAuthRequestBuilder
 * serialises. It copies the SDK fields and the four ephemeral key components, and it adds fixed
 * values.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

internal class CheckoutAuthRequestMapper {

    @Suppress("VariableNaming")
    fun map(requestDomain: CheckoutAuthDomain): CheckoutAuthenticationDTO {
        // sdkMaxTimeout 5, interface type native and UI elements text are set here and are not
        // read from the domain object.
        val appInfo = CheckoutAuthenticationAppInfoDTO(
            sdkApplicationId = requestDomain.sdkApplicationId,
            sdkMaxTimeout = 5,
            sdkDeviceData = requestDomain.sdkDeviceData,
            sdkReferenceNumber = requestDomain.sdkReferenceNumber,
            sdkTransactionId = requestDomain.sdkTransactionId,
            sdkEphemeralPublicKey = requestDomain.sdkEphemeralKey.let { CheckoutSdkEphemeralKeyDTO(
                it.kty,
                it.crv,
                it.x,
                it.y
            )},
            sdkInterfaceType = "native",
            sdkUiElements = listOf("text")
        )

        return CheckoutAuthenticationDTO(
            deviceChannel = "app",
            sdkData = appInfo
        )
    }
}
