/*
 * Models the three outcomes the converter factory can produce; only Unprocessable carries data,
 * the mapped fingerprint details.
 */
package com.norladex.three_d_secure.internal.adyen.frictionless

internal sealed class AdyenAuthWithoutFingerprintResponse {
    internal object Success : AdyenAuthWithoutFingerprintResponse()

    internal class Unprocessable(
        val response: AdyenAuthWithoutFingerprintDomain
    ) : AdyenAuthWithoutFingerprintResponse()

    internal object Failure : AdyenAuthWithoutFingerprintResponse()
}
