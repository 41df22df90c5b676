/*
 * Copies challenge data into the SDK's own models. Transaction identifiers go into a
 * ChallengeError, and optional image URL sets go into BrandingData. Both functions are stateless
 * mappings.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.ChallengeError
import com.garvatro.threeds.domain.model.ChallengeImageUrls
import com.garvatro.threeds.domain.model.ChallengeParameters

internal object ChallengeMapper {

    fun buildChallengeError(
        challengeParameters: ChallengeParameters,
        challengeErrorType: ChallengeErrorType,
    ): ChallengeError {
        // Arguments are passed by position, so this order must stay in step with ChallengeError's
        // parameter order.
        return ChallengeError(
            challengeParameters.threeDsServerTransactionId,
            challengeParameters.acsTransactionId,
            challengeParameters.messageVersion,
            challengeParameters.sdkTransactionId,
            challengeParameters.dsTransactionId,
            challengeErrorType,
        )
    }

    fun buildImageUrls(
        presentationImageUrls: ChallengeImageUrls?,
        issuerImagesUrls: ChallengeImageUrls?,
    ): BrandingData? {
        // Each image set is copied field by field, and a null input stays null.
        val presentationImages: BrandingImageUrls? = presentationImageUrls?.let { image ->
            BrandingImageUrls(
                medium = image.medium,
                high = image.high,
                extraHigh = image.extraHigh,
            )
        }

        val issuerImages: BrandingImageUrls? = issuerImagesUrls?.let { image ->
            BrandingImageUrls(
                medium = image.medium,
                high = image.high,
                extraHigh = image.extraHigh,
            )
        }

        // The result is null only when both sets are absent. If only one is present, the other
        // side is null; for example, issuer images alone give paymentSystemImage = null.
        val brandingData = if (issuerImages != null || presentationImages != null) {
            BrandingData(paymentSystemImage = presentationImages, issuerImage = issuerImages)
        } else {
            null
        }
        return brandingData
    }
}
