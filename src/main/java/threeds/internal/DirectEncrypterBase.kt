package threeds.internal

import crypto.checkCekLength
import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.KeyLengthException
import java.security.Provider
import javax.crypto.SecretKey

/**
 * Base direct (symmetric key) encrypter / decrypter.
 *
 * @param key The secret key, must not be `null`.
 * @param provider The JCA provider to use.
 */
public abstract class DirectEncrypterBase(
    internal val key: SecretKey,
    provider: Provider,
) : com.facebook.react.uimanager.a_2(provider) {

    /**
     * DIR is the only algorithm, so the key is used directly as the content encryption key.
     */
    public final override fun supportedJWEAlgorithms(): Set<JWEAlgorithm> {

        return SUPPORTED_ALGORITHMS
    }


    /**
     * The annotation exposes the checked KeyLengthException to Java callers.
     */
    @Throws(KeyLengthException::class)
    public final override fun e(header: JWEHeader) {
        // The superclass call runs first, so the key length check only happens if it returns
        // normally.
        super.e(header)
        // Validates the key against the content encryption method
        val encryptionMethod: EncryptionMethod = header.getEncryptionMethod()
        checkCekLength(key, encryptionMethod)
    }

    /**
     * Private, so subclasses cannot change the shared algorithm set.
     */
    private companion object {
        /**
         * The supported JWE algorithms by the direct encrypter class.
         */
        val SUPPORTED_ALGORITHMS: Set<JWEAlgorithm> = setOf(JWEAlgorithm.DIR)
    }
}
