/*
 * Produces the fixed request body, which only declares the app device channel.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

internal class AdyenAuthWithoutFingerprintRequestMapper {
    fun map(): AdyenWithoutFingerprintAuthenticationDTO {
        return AdyenWithoutFingerprintAuthenticationDTO(
            deviceChannel = "app"
        )
    }

}
