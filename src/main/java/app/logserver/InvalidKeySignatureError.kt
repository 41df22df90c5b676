/*
 * Wraps an InvalidKeyException as a SignatureError whose text appends the exception's description.
 */
package app.logserver

import common.errorDescription
import java.security.InvalidKeyException

/** Verification failed - public key was invalid  */
public data class InvalidKeySignatureError(
    val exception: InvalidKeyException,
) : SignatureError {
    override fun toString(): String = "Invalid signature (public key) with ${exception.errorDescription()}"
}
