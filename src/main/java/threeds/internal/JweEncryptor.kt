/*
 * For the ECDH-ES algorithms, plain or with AES key wrap, transform builds a JWT-typed JWE header
 * with an optional key ID. It then encrypts the clear text with an ECDHEncrypter and returns the
 * compact serialisation. Any other algorithm is logged and answered with protocol error 3507.
 */
package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.nimbusds.jose.jwk.ECKey
import java.security.Provider
import java.security.PublicKey
import java.security.Security

/**
 * Encrypts the cleartext handed over through the [PayloadTransformer] interface into a JWE token;
 * any failure is rethrown as an [SdkAuthenticationException].
 */
internal class JweEncryptor(
    val keyAlgorithm: JWEAlgorithm,
    val encryptionMethod: EncryptionMethod,
    val publicKey: PublicKey,
    val keyContext: Lazy<ECKey>,
    val keyId: String?,
    val ecKey: ECKey?,
    val agreementInfo: String?,
    val tag: Byte?,
    val provider: Provider?,
    val keyLength: Int,
) : PayloadTransformer {

    override fun transform(clearText: String): String = try {
        // Setup encrypter and payload
        when (keyAlgorithm) {
            JWEAlgorithm.ECDH_ES,
            JWEAlgorithm.ECDH_ES_A128KW,
            JWEAlgorithm.ECDH_ES_A192KW,
            JWEAlgorithm.ECDH_ES_A256KW,
            -> {
                // The key comes from publicKey when it is an ECPublicKey, otherwise from ecKey; if
                // neither yields one, error 3512 is raised.
                val key = (publicKey as? java.security.interfaces.ECPublicKey)
                    ?: (ecKey?.toPublicKey() as? java.security.interfaces.ECPublicKey)
                    ?: return ThreeDS2ProtocolError3512.raise()

                // Registers the optional provider with the JCA before the encrypter looks up "BC"
                // by name; Security.addProvider leaves an already installed provider of the same
                // name unchanged.
                provider?.let { Security.addProvider(it) }

                val encrypter =
                    com.nimbusds.jose.crypto.ECDHEncrypter(key).apply {
                        // Content encryption uses whatever provider is registered as "BC";
                        // Security.getProvider returns null when none is installed.
                        jcaContext.contentEncryptionProvider = Security.getProvider("BC")
                    }

                var jweHeaderBuilder =
                    JWEHeader.Builder(
                        keyAlgorithm,
                        encryptionMethod,
                    ).type(JOSEObjectType.JWT)

                // The kid header is only set when a key ID was supplied.
                keyId?.let { jweHeaderBuilder = jweHeaderBuilder.keyID(keyId) }

                JWEObject(
                    jweHeaderBuilder.build(),
                    com.nimbusds.jose.Payload(clearText),
                ).also { it.encrypt(encrypter) }.serialize()
            }

            else -> Checkout3DSLogger.f("no JWE algorithm found").let { // log invalid config error
                ThreeDS2ProtocolError3507.raise()
            }
        }
    } catch (e: Exception) {
        // The original exception is kept as the cause of the 3515 error.
        throw SdkAuthenticationException(ThreeDS2ProtocolError3515.INSTANCE, cause = e)
    }
}
