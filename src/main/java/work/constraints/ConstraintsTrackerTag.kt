/*
 * Holds the WorkManager logger tag built from "WorkConstraintsTracker" with the library's prefix.
 */
package work.constraints

import androidx.work.Logger

object ConstraintsTrackerTag {

    public val TAG: String = Logger.tagWithPrefix("WorkConstraintsTracker")
}
