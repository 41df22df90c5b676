package location.fetch

import language.LanguageService
import location.LocationAwareResponse
import kotlin.coroutines.cancellation.CancellationException

internal class LocationFetcher(
    val languageService: LanguageService,
) {
    suspend fun fetchLocation(
        countryCode: String?,
        regionCode: String?,
        languageCode: String?,
        eagerLoadCategories: Boolean
    ): Result<LocationAwareResponse> {
        // Any exception from loadLanguage, or from a missing selected language or location,
        // becomes a failed Result. Cancellation is rethrown so that the cancelled coroutine
        // stops.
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
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Result.failure(e)
        }
    }
}
