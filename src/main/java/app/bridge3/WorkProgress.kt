package app.bridge3

import androidx.work.j_2

/**
 * Not a data class, so two instances compare by identity.
 */
class WorkProgress(
    val workSpecId: String,
    val progress: j_2
)
