package app.details

import android.location.Location

/** A completed result built from one location fix. */
class ChallengeResultCompleted(val location: Location) {
    companion object {
        @JvmStatic
        fun fromLocation(location: Location): ChallengeResultCompleted = ChallengeResultCompleted(location)
    }
}
