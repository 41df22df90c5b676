package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.crypto.impl.AESCBC
import com.nimbusds.jose.crypto.impl.AuthenticatedCipherText
import com.nimbusds.jose.jca.JWEJCAContext
import java.security.Provider
import javax.crypto.SecretKey

/**
 * AES/CBC encrypter of JWEs with the "A128CBC-HS256" encryption method
 * and the ECDH key agreement algorithm.
 */
internal class Aes128CbcJweEncrypter(
    secretKey: SecretKey,
    provider: Provider
) : AbstractEcdhJweEncrypter(secretKey, provider) {

    /**
     * A fresh random IV is made for every encryption.
     */
    override fun generateIv(): ByteArray = AESCBC.generateIV((jcaContext as JWEJCAContext).secureRandom)

    @Throws(JOSEException::class)
    override fun encrypt(iv: ByteArray, clearText: ByteArray?, header: ByteArray?): AuthenticatedCipherText {
        val ctx = jcaContext as JWEJCAContext
        // The header bytes are authenticated as additional data. For A128CBC-HS256, secretKey must
        // be 32 bytes: the MAC half and the AES half.
        return AESCBC.encryptAuthenticated(secretKey, iv, clearText, header, ctx.contentEncryptionProvider, ctx.macProvider
        )
    }

    /**
     * Only A128CBC-HS256 is accepted, matching the cipher used in encrypt.
     */
    override fun supportedEncryptionMethods(): Set<EncryptionMethod> = SUPPORTED_ENCRYPTION_METHODS

    companion object {
        val SUPPORTED_ENCRYPTION_METHODS: Set<EncryptionMethod> = setOf(EncryptionMethod.A128CBC_HS256)
    }
}
