package threeds.internal

import app.consent2.SessionRestoreCallback
import checkout.SafeRunner
import consent.ui.ConsentFlowLambda

internal object SafeCallRunner : SafeRunner {
    /**
     * Only Exception is turned into a failure. Errors and other Throwables still propagate.
     */
    override fun <T> runSafely(block: () -> T): AsyncCallResult<T> = try {
        Result.success(block())
    } catch (e: Exception) {
        Result.failure(e)
    }

    override fun <T, S> runSafelyWithArguments(
        arguments: SessionRestoreCallback<S>,
        block: ConsentFlowLambda<S, T>
    ) = try {
        // The arguments are built inside the try, so a failure there also becomes a failure
        // result.
        val argumentsInstance = arguments()
        Result.success(block(argumentsInstance))
    } catch (e: Exception) {
        Result.failure(e)
    }
}
