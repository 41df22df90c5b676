/*
 * Maps AdyenAuthDomain to AdyenAuthenticationV2DTO. It copies the SDK fields into an app-info DTO,
 * and the ephemeral key's kty, crv, x and y into a key DTO.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

internal class AdyenAuthRequestMapperV2 : AdyenAuthRequestMapper {
    /**
     * The return type narrows the interface's AdyenAuthenticationDTO, so the V2 DTO must be a
     * subtype of it.
     */
    override fun map(requestDomain: AdyenAuthDomain): AdyenAuthenticationV2DTO {
        return with(requestDomain) {
            AdyenAuthenticationV2DTO(
                "app",
                AdyenAuthenticationAppInfoDTO(
                    sdkApplicationId = sdkApplicationId,
                    sdkDeviceData = sdkDeviceData,
                    sdkReferenceNumber = sdkReferenceNumber,
                    sdkTransactionId = sdkTransactionId,
                    sdkEphemeralPublicKey = AdyenSdkEphemeralKeyDTO(
                        kty = sdkEphemeralKey.kty,
                        crv = sdkEphemeralKey.crv,
                        x = sdkEphemeralKey.x,
                        y = sdkEphemeralKey.y
                    )
                )
            )
        }
    }
}
