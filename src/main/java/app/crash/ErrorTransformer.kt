package app.crash

/**
 * A crash-reporter interceptor: returns the exception to report, a replacement, or null to drop it.
 */
fun interface ErrorTransformer {
    fun transform(exception: Exception): Exception?
}
