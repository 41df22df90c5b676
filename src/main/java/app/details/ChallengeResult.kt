package app.details

import android.location.Location

/** A result built from one location fix. */
class ChallengeResult(val location: Location) {
    companion object {
        @JvmStatic
        fun fromLocation(location: Location): ChallengeResult = ChallengeResult(location)
    }
}
