/*
 * Wraps a response body's source, and closing the wrapper closes that source.
 */
package app.network3

import okio.BufferedSource

internal data class SourceResponseBody(
    val source: BufferedSource,
): AutoCloseable {
    override fun close() {
        source.close()
    }
}
