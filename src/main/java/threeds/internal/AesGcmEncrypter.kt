/*
 * Encrypts JWE content with AES-GCM under a direct secret key and accepts only A128GCM. The IV is
 * built locally: all zeros except a last byte supplied by the caller.
 */
package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.crypto.impl.AESGCM
import com.nimbusds.jose.crypto.impl.AuthenticatedCipherText
import com.nimbusds.jose.jca.JWEJCAContext
import com.nimbusds.jose.util.ByteUtils
import com.nimbusds.jose.util.Container
import java.security.Provider
import javax.crypto.SecretKey

internal class AesGcmEncrypter(
    secretKey: SecretKey,
    encryptionProvider: Provider,
    private val lastIvByte: Byte?
) : DirectEncrypterBase(secretKey, encryptionProvider) {

    companion object {
        val SUPPORTED_ENCRYPTION_METHODS = setOf(EncryptionMethod.A128GCM)
    }

    override fun supportedEncryptionMethods() = SUPPORTED_ENCRYPTION_METHODS

    @Throws(JOSEException::class)
    override fun encrypt(iv: ByteArray, plainText: ByteArray?, aad: ByteArray?): AuthenticatedCipherText {
        // The provider comes from the JCA context. The cast throws if that context is not a
        // JWEJCAContext.
        return AESGCM.encrypt(
            this.key,
            Container(iv),
            plainText,
            aad,
            (jcaContext as JWEJCAContext).contentEncryptionProvider
        )
    }

    override fun generateIv(): ByteArray {
        // A 96-bit IV is 12 bytes.
        val iv = ByteArray(ByteUtils.byteLength(96))
        iv.fill(0x00)
        // For example, lastIvByte 0x01 gives eleven zero bytes followed by 0x01, while null leaves
        // all twelve bytes zero.
        iv[iv.size - 1] = lastIvByte ?: 0x00
        return iv
    }
}
