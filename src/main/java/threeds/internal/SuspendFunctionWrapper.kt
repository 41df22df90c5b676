package threeds.internal

import kotlinx.coroutines.CoroutineScope

/**
 * Runs the wrapped suspend function in the caller's coroutine.
 */
internal class SuspendFunctionWrapper(private val function: suspend () -> Unit) {

    // The scope is not used; the wrapped function is called directly.
    suspend fun invokeSuspend(scope: CoroutineScope) {
        function()
    }
}
