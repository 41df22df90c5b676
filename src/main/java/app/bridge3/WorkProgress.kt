/*
 * Pairs a work spec id with that work's progress as Data.
 */
package app.bridge3

import androidx.work.Data

class WorkProgress(
    val workSpecId: String,
    val progress: Data
)
