/*
 * Validates JWE headers for ECDH-ES encryption and leaves the cipher to subclasses. After the
 * superclass's e(header) runs, the header must carry an ephemeral public key, and the secret key's
 * length must fit the header's encryption method. ECDH_ES is the only algorithm reported as
 * supported.
 */
package threeds.internal

import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.KeyLengthException
import crypto.checkCekLength
import java.security.Provider
import javax.crypto.SecretKey

/**
 * Base JWE encrypter for ECDH "ephemeral-static" key agreement.
 */
internal abstract class AbstractEcdhJweEncrypter(
    val secretKey: SecretKey,
    provider: Provider
) : com.facebook.react.uimanager.a_2(provider) {
    @Throws(KeyLengthException::class)
    final override fun e(header: JWEHeader) {
        super.e(header)
        if (header.ephemeralPublicKey == null)
            throw com.facebook.imagepipeline.producers.s_2(8, "Ephemeral public key not included in header", null)
        // Runs only after the ephemeral-key check passes, so a header missing both problems
        // reports the missing key.
        checkCekLength(secretKey, header.encryptionMethod)
    }

    final override fun supportedJWEAlgorithms(): Set<JWEAlgorithm> = SUPPORTED_JWE_ALGORITHMS

    companion object {
        val SUPPORTED_JWE_ALGORITHMS: Set<JWEAlgorithm> = setOf(JWEAlgorithm.ECDH_ES)
    }
}
