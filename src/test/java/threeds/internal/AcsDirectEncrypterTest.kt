/*
 * Tests the direct-key JWE encrypters. AesGcmEncrypter has to put the message counter into its IV
 * and produce output that a standard DirectDecrypter opens with the same key. AesCbcHmacEncrypter
 * has to refuse a key whose length does not fit the encryption method.
 */
package threeds.internal

import com.nimbusds.jose.EncryptionMethod
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWEAlgorithm
import com.nimbusds.jose.JWEHeader
import com.nimbusds.jose.JWEObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.DirectDecrypter
import javax.crypto.spec.SecretKeySpec
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.junit.Assert.assertEquals
import org.junit.Test

class AcsDirectEncrypterTest {

    private val provider = BouncyCastleProvider()

    @Test
    fun gcmCarriesTheMessageCounterInTheLastIvByteAndTheSharedKeyDecrypts() {
        // The key holds bytes 0 to 15, which is 128 bits, the length A128GCM needs.
        val key = SecretKeySpec(ByteArray(16) { it.toByte() }, "AES")
        val jwe = JWEObject(JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128GCM), Payload("""{"messageType":"CReq"}"""))
        jwe.encrypt(AesGcmEncrypter(key, provider, 7))

        // The test expects a 12-byte IV whose bytes are all zero except the last one, which holds
        // the counter 7 passed to the encrypter.
        val iv = jwe.iv.decode()
        assertEquals(12, iv.size)
        assertEquals(7, iv.last().toInt())
        assertEquals(0, iv.dropLast(1).sumOf { it.toInt() })
        // The object is serialized to compact form and parsed again before decryption, so the
        // check covers the encrypter's standard JWE output and not just the in-memory object.
        val received = JWEObject.parse(jwe.serialize())
        received.decrypt(DirectDecrypter(key))
        assertEquals("""{"messageType":"CReq"}""", received.payload.toString())
    }

    @Test(expected = JOSEException::class)
    fun aKeyOfTheWrongLengthForTheMethodIsRefused() {
        // A128CBC-HS256 takes a 256-bit key; a 128-bit one fails the header check.
        val jwe = JWEObject(JWEHeader(JWEAlgorithm.DIR, EncryptionMethod.A128CBC_HS256), Payload("{}"))
        jwe.encrypt(AesCbcHmacEncrypter(SecretKeySpec(ByteArray(16), "AES"), provider))
    }
}
