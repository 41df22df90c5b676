/*
 * Produces the request DTO with deviceChannel fixed to "app"; it takes no input.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

internal class CheckoutAuthWithoutFingerprintRequestMapper {
    fun map(): CheckoutWithoutFingerprintAuthenticationDTO {
        return CheckoutWithoutFingerprintAuthenticationDTO(deviceChannel = "app")
    }
}
