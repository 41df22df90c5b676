package app.bridge3

import androidx.work.WorkInfo

/**
 * Holds only the id and the [WorkInfo.State] of a work.
 */
data class IdAndState(
    @JvmField
    var id: String,
    @JvmField
    var state: WorkInfo.State
)
