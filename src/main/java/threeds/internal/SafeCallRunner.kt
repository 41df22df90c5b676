/*
 * Runs blocks and turns any thrown Exception into a failed Result; Errors and other non-Exception
 * throwables still propagate.
 */
package threeds.internal

import checkout.SafeRunner

internal object SafeCallRunner : SafeRunner {
    override fun <T> capture(block: () -> T): Result<T> = try {
        Result.success(block())
    } catch (e: Exception) {
        Result.failure(e)
    }

    override fun <T, S> captureWithHandler(
        arguments: () -> S,
        block: (S) -> T
    ) = try {
        // A failure while building the arguments is captured the same way as a failure inside
        // block.
        val argumentsInstance = arguments()
        Result.success(block(argumentsInstance))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
