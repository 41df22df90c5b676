/*
 * Checks that createDsEncryptor picks the JWE key algorithm from the type of the directory server
 * key. RSA gives RSA-OAEP-256 and EC gives ECDH-ES. Other key types throw when the encryptor is
 * built.
 */
package app.cca.ui

import com.facebook.imagepipeline.producers.s_2
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.crypto.RSADecrypter
import java.security.KeyPairGenerator
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import threeds.internal.DsChannelDataParams
import threeds.internal.EphemeralKeyGenerator

@RunWith(RobolectricTestRunner::class)
class HttpHelperTest {

    private val provider = BouncyCastleProvider()
    /**
     * The ephemeral key is generated once, when the test object is built, and every encryptor in
     * the test shares it.
     */
    private val ephemeralKey = lazyOf(EphemeralKeyGenerator(provider).generateEphemeralKey())

    private fun encryptorFor(keyAlgorithm: String) = HttpHelper.createDsEncryptor(
        DsChannelDataParams(KeyPairGenerator.getInstance(keyAlgorithm).genKeyPair().public, ephemeralKey, "A000000004", provider)
    )

    @Test
    fun anRsaDsKeyGetsRsaOaepDeviceDataTheDsPrivateKeyDecrypts() {
        // The DS key pair is kept so that its private key can decrypt the token below.
        val ds = KeyPairGenerator.getInstance("RSA").apply { initialize(2048) }.genKeyPair()
        val encryptor = HttpHelper.createDsEncryptor(DsChannelDataParams(ds.public, ephemeralKey, "A000000004", provider))

        val jwe = JWEObject.parse(encryptor.transform("""{"DV":"1.6"}"""))
        assertEquals(JWEAlgorithm.RSA_OAEP_256, jwe.header.algorithm)
        // Decrypting with the DS private key shows that the token was encrypted to that public
        // key.
        jwe.decrypt(RSADecrypter(ds.private))
        assertEquals("1.6", jwe.payload.toJSONObject()["DV"])
    }

    @Test
    fun anEcDsKeyGetsEcdhEs() {
        val token = encryptorFor("EC").transform("""{"DV":"1.6"}""")
        assertEquals(JWEAlgorithm.ECDH_ES, JWEObject.parse(token).header.algorithm)
    }

    /**
     * Construction alone must throw; no transform call is needed.
     */
    @Test(expected = s_2::class)
    fun aDsKeyThatIsNeitherEcNorRsaIsRejected() {
        encryptorFor("DSA")
    }
}
