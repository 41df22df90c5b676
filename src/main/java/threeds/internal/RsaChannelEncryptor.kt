/*
 * Encrypts outgoing payloads to the directory server's RSA public key with the given provider,
 * running through tryOrThrow with ThreeDS2ProtocolError3515.
 */
package threeds.internal

import java.security.Provider
import java.security.interfaces.RSAPublicKey

internal class RsaChannelEncryptor(
    private val dsPublicKey: RSAPublicKey,
    private val encryptionProvider: Provider
) : PayloadTransformer {

    @Throws(SdkAuthenticationException::class)
    override fun transform(clearText: String) : String {
        return tryOrThrow(ThreeDS2ProtocolError3515.INSTANCE) {
            clearText.encryptTo(dsPublicKey, encryptionProvider)
        }
    }
}
