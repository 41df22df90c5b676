/*
 * Suspends until every job in the list completes, then always returns true.
 */
package threeds.internal

import kotlinx.coroutines.Job
import kotlinx.coroutines.joinAll

internal class BooleanResultLambda(private val items: ArrayList<Job>) {

    suspend fun invoke(): Boolean {
        items.joinAll()
        return true
    }
}
