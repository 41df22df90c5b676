/*
 * Three outcomes of the without-fingerprint call; only Unprocessable carries data, the mapped
 * domain object with fingerprint details and URL.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

internal sealed class CheckoutAuthWithoutFingerprintResponse {
    object Success : CheckoutAuthWithoutFingerprintResponse()
    class Unprocessable(val response: CheckoutAuthWithoutFingerprintDomain) : CheckoutAuthWithoutFingerprintResponse()
    object Failure : CheckoutAuthWithoutFingerprintResponse()
}
