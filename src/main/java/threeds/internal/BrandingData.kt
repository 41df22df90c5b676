/*
 * Pairs optional image URL sets for the issuer and the payment system.
 */
package threeds.internal

data class BrandingData(
    val issuerImage: BrandingImageUrls?,
    val paymentSystemImage: BrandingImageUrls?
)
