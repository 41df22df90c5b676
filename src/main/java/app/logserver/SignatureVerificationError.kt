package app.logserver

import common.errorDescription
import java.security.SignatureException

/** Verification failed - the signature itself failed to verify  */
public data class SignatureVerificationError(
    val exception: SignatureException,
) : SignatureError {
    /**
     * Shares its prefix with the other SignatureError types; exception detail follows.
     */
    override fun toString(): String = "Invalid signature (public key) with ${exception.errorDescription()}"
}
