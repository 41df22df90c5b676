package threeds.internal

/**
 * Placeholder for the ACS branding image URLs to use for either medium, high or extra high density.
 */
data class BrandingImageUrls(val medium: String?, val high: String?, val extraHigh: String?)
