/*
 * Security check warnings plus whether all checks finished.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.Warning

data class SecurityWarningsResult(
    val warnings: List<Warning>,
    val allChecksComplete: Boolean,
)
