package payment

import app.bridge3.TaggedHolder

/**
 * The no-argument outcomes of an authentication, handed on to the holder: kind 0 is success,
 * kind 1 is cancel.
 */
class AuthenticationCallback(private val holder: TaggedHolder, private val kind: Int) : () -> Unit {
    override fun invoke() {
        when (kind) {
            0 -> holder.onAuthenticationSuccess()
            else -> holder.onAuthenticationCancel()
        }
    }
}
