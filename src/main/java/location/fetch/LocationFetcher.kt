package location.fetch

import language.LanguageService
import location.LocationAwareResponse

class LocationFetcher(
    val languageService: LanguageService,
) {
    suspend fun fetchLocation(
        countryCode: String?,
        regionCode: String?,
        languageCode: String?,
        eagerLoadCategories: Boolean
    ): Result<LocationAwareResponse> {
        // Any exception from loadLanguage, or from a missing selected language or location,
        // becomes a failed Result. Cancellation is an Exception too, so it is returned rather than
        // rethrown.
        return try {
            val locationService = languageService
            locationService.loadLanguage(
                countryCode,
                regionCode,
                languageCode,
                eagerLoadCategories,
            )

            Result.success(
                LocationAwareResponse(
                    locationService.selectedLanguage!!,
                    locationService.location!!,
                    locationService.locationCached
                )
            )
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
