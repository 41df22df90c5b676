package payment

import app.bridge3.TaggedHolder

/**
 * The error outcome of an authentication, handed on to the holder.
 */
class AuthenticationErrorCallback(private val holder: TaggedHolder, private val kind: Int) : (Throwable) -> Unit {
    override fun invoke(error: Throwable) {
        holder.onAuthenticationError(error)
    }
}
