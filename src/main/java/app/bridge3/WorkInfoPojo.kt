/*
 * Bundles selected work fields and rebuilds a `WorkInfo` from them on demand.
 */
package app.bridge3

import androidx.work.Data
import androidx.work.WorkInfo
import java.util.ArrayList
import java.util.UUID

/**
 * A subset of the fields of a [WorkInfo].
 */
data class WorkInfoPojo(
    @JvmField
    val id: String,
    @JvmField
    val state: WorkInfo.State,
    @JvmField
    val output: Data,
    @JvmField
    val runAttemptCount: Int,
    @JvmField
    val generation: Int,
    @JvmField
    val tags: ArrayList<String>,
    @JvmField
    val progress: ArrayList<Data>
) {

    /**
     * `id` must parse as a UUID, or `UUID.fromString` throws. Duplicate tags collapse into the
     * set, and only the first progress entry is used (`Data.EMPTY` when there is none).
     */
    val workInfo: WorkInfo
        get() = WorkInfo(
            UUID.fromString(id),
            state,
            HashSet(tags),
            output,
            if (progress.isEmpty()) Data.EMPTY else progress[0],
            runAttemptCount,
            generation
        )
}
