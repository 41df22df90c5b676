/*
 * Names a suspending handler that takes a flow collector and a thrown error.
 */
package functions

import kotlinx.coroutines.flow.FlowCollector

typealias ErrorHandlerFunction = suspend (FlowCollector<Any?>, Throwable) -> Unit
