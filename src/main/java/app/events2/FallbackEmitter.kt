/*
 * Supplies a per-kind fallback value to a collector when invoked with an error, ignoring the error
 * itself: empty lists for kinds 0, 2 and 3, zero for 1 and 4, null otherwise.
 */
package app.events2

import kotlinx.coroutines.flow.FlowCollector
import functions.ErrorHandlerFunction

// Emits the default value that belongs to kind
class FallbackEmitter(val kind: Int) : ErrorHandlerFunction {
    override suspend fun invoke(collector: FlowCollector<Any?>, error: Throwable) {
        when (kind) {
            0 -> collector.emit(emptyList<Any?>())
            1 -> collector.emit(0L)
            2 -> collector.emit(emptyList<Any?>())
            3 -> collector.emit(ArrayList<Any?>())
            4 -> collector.emit(0L)
            else -> collector.emit(null as Any?)
        }
    }
}
