/*
 * Ties each supported authentication flow to the media type string that identifies it.
 */
package com.norladex.three_d_secure.internal

internal enum class PaymentFlow(val contentType: String) {
    LEGACY("application/vnd.trainline.threedsecure.redirectionflow.v1+json"),
    CARDINAL("application/vnd.trainline.threedsecure.cardinalhybrid.v1+json"),
    ADYEN_V2("application/vnd.trainline.threedsecure.adyen.v2+json"),
    SYNTHETIC("application/vnd.trainline.threedsecure.synthetic.v1+json"),
    CHECKOUT("application/vnd.trainline.threedsecure.checkoutdotcom.v1+json");

    companion object {
        /**
         * Lists every flow's content type in declaration order, built once when the companion is
         * first loaded.
         */
        val contentTypes: List<String> = values().map { it.contentType }
    }
}
