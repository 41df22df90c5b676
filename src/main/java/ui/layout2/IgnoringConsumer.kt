/*
 * A single shared function object that takes a wrapped exception and does nothing with it.
 */
package ui.layout2

import app.errors.WrappedException

internal object IgnoringConsumer : (WrappedException) -> Unit {
    override fun invoke(it: WrappedException) {
        // Ignore
    }
}
