package app.errors

/**
 * An exception that wraps a [MessageException]
 * and exposes the [MessageException] message as its own message
 */
class WrappedException(
    override val cause: MessageException
) : Exception(cause.message, cause) {

    /**
     * Empty companion object, so extension functions can be declared on WrappedException itself.
     */
    companion object
}
