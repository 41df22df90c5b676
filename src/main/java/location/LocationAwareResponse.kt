/*
 * Pairs an optional payload with a location and a flag for whether the language etag changed.
 */
package location

import com.usercentrics.sdk.v2.location.data.UsercentricsLocation

internal data class LocationAwareResponse<T>(
    val data: T?,
    val location: UsercentricsLocation,
    val languageEtagChanged: Boolean,
)
