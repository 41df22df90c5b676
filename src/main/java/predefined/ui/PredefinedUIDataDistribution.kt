/*
 * Pairs a processing location with third-party country text, compared by value.
 */
package predefined.ui

internal data class PredefinedUIDataDistribution(
    val processingLocation: String,
    val thirdPartyCountries: String
)
