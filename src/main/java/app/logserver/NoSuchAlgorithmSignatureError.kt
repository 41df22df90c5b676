/*
 * Wraps a NoSuchAlgorithmException as a SignatureError whose string form appends the exception's
 * description.
 */
package app.logserver

import common.errorDescription
import java.security.NoSuchAlgorithmException

/** Verification failed - no such algorithm exists */
public data class NoSuchAlgorithmSignatureError(
    val exception: NoSuchAlgorithmException,
) : SignatureError {
    override fun toString(): String = "Invalid signature (public key) with ${exception.errorDescription()}"
}
