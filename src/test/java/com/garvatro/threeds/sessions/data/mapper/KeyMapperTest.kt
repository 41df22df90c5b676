/*
 * Passes base64-encoded JWK JSON to KeyMapper.toDsPublicKey. An EC public key comes back equal to
 * the generated one, text that is no JWK fails with E3511, and a symmetric octet key fails with
 * E3514.
 */
package com.garvatro.threeds.sessions.data.mapper

import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import com.nimbusds.jose.jwk.gen.OctetSequenceKeyGenerator
import com.nimbusds.jose.util.Base64
import org.junit.Assert.assertEquals
import org.junit.Assert.fail
import org.junit.Test

class KeyMapperTest {

    private val keyMapper = KeyMapper()

    /**
     * fail throws an AssertionError, which is not a SessionError and so escapes the catch. The
     * null after it only gives the try branch a value.
     */
    private fun errorCodeOf(certificate: String): SessionErrorCode? = try {
        keyMapper.toDsPublicKey(certificate)
        fail("expected a SessionError")
        null
    } catch (e: SessionError) {
        e.sdkErrorCode
    }

    @Test
    fun ecJwkGivesTheDirectoryServerKey() {
        val dsKey = ECKeyGenerator(Curve.P_256).generate().toPublicJWK()

        val publicKey = keyMapper.toDsPublicKey(Base64.encode(dsKey.toJSONString()).toString())

        assertEquals(dsKey.toECPublicKey(), publicKey)
    }

    @Test
    fun unparsableCertificateIsMalformed() {
        assertEquals(SessionErrorCode.E3511_Malformed_DS_certificate, errorCodeOf(Base64.encode("not a jwk").toString()))
    }

    @Test
    fun symmetricKeyIsAnUnknownKeyType() {
        val secret = OctetSequenceKeyGenerator(256).generate()

        assertEquals(SessionErrorCode.E3514_Unknown_key_type_in_DS_certificate, errorCodeOf(Base64.encode(secret.toJSONString()).toString()))
    }
}
