package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.crypto.impl.AESCBC
import com.nimbusds.jose.crypto.impl.AuthenticatedCipherText
import com.nimbusds.jose.jca.JWEJCAContext
import com.nimbusds.jose.util.ByteUtils
import java.security.Provider
import javax.crypto.SecretKey

/**
 * Authenticated Encryption with AES in CBC mode and Additional Authenticated
 * Data (AAD) integrity protection (not encryption) and an HMAC-SHA-2 family
 * tag.
 *
 *
 * Supports the following Content Encryption Key (CEK) lengths and JSON Web
 * Encryption (JWE) encryption methods:
 *
 *
 *  * 256 bits - AES_128_CBC_HMAC_SHA_256 ([EncryptionMethod.A128CBC_HS256]).
 *
 */
class AesCbcHmacEncrypter(key: SecretKey, provider: Provider) : DirectEncrypterBase(key, provider) {
    @Throws(JOSEException::class)
    override fun encrypt(
        iv: ByteArray,
        plainText: ByteArray?,
        aad: ByteArray?,
    ): AuthenticatedCipherText {
        // Throws ClassCastException if jcaContext is not a JWEJCAContext. A null provider falls
        // back to the JCA default.
        return (jcaContext as JWEJCAContext).run {
            AESCBC.encryptAuthenticated(
                key,
                iv,
                plainText,
                aad,
                contentEncryptionProvider,
                macProvider,
            )
        }
    }

    override fun generateIv(): ByteArray {
        // AESCBC.IV_BIT_LENGTH is 128 bits, so the IV is 16 random bytes from the context's
        // SecureRandom.
        val iv = ByteArray(ByteUtils.byteLength(AESCBC.IV_BIT_LENGTH))

        (jcaContext as JWEJCAContext).secureRandom.nextBytes(iv)

        return iv
    }

    override fun supportedEncryptionMethods(): Set<EncryptionMethod> {
        // A128CBC_HS256 takes a 256-bit key: 128 bits for the HMAC-SHA-256 tag and 128 bits for
        // AES-CBC.
        return ENCRYPTION_METHODS
    }

    companion object {
        /**
         * The supported encryption methods.
         */
        @JvmField
        val ENCRYPTION_METHODS: Set<EncryptionMethod> = setOf(EncryptionMethod.A128CBC_HS256)
    }
}
