/*
 * Tests AcsSignedContentVerifier.createSessionsResult. It takes an ACS's compact JWS, the ACS
 * transaction ID and the trusted root certificates, and returns either the ACS entries from the
 * payload or a SessionError code. The tests build their own certificates at run time: an EC root,
 * an optional intermediate and an ACS leaf. A payload is then signed as an ES256 JWS whose x5c
 * header carries the chain. Each failing case changes one thing, the chain, the signing key or the
 * header, to check which error code is chosen.
 */
package threeds.internal

import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.google.gson.Gson
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import com.nimbusds.jose.util.Base64
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.jce.provider.BouncyCastleProvider
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.security.interfaces.ECPrivateKey
import java.security.spec.ECGenParameterSpec
import java.util.Date

class AcsSignedContentVerifierTest {

    private val provider = BouncyCastleProvider()
    private val verifier = AcsSignedContentVerifier(
        AcsSecurityConfig(provider, AcsCertificateValidator(provider, PkixParamsFactory(provider))),
        Gson()
    )

    /**
     * The keys are on P-256, the curve ES256 signs with.
     */
    private fun ecKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    /**
     * A certificate is self-signed when subject equals issuer and it is signed with the subject's
     * own key, as for the root. The serial is taken from nanoTime so certificates made in one run
     * differ. Validity runs from a minute ago to an hour ahead, so a certificate made a moment
     * earlier already counts as valid.
     */
    private fun certificate(subject: String, key: PublicKey, issuer: String, signer: PrivateKey, ca: Boolean): X509Certificate {
        val builder = JcaX509v3CertificateBuilder(
            X500Name("CN=$issuer"), BigInteger.valueOf(System.nanoTime()),
            Date(System.currentTimeMillis() - 60_000), Date(System.currentTimeMillis() + 3_600_000),
            X500Name("CN=$subject"), key
        ).addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
        return JcaX509CertificateConverter().getCertificate(
            builder.build(JcaContentSignerBuilder("SHA256withECDSA").build(signer))
        )
    }

    private fun signedContent(signerKey: KeyPair, chain: List<X509Certificate>): String {
        // A fresh ACS ephemeral public key goes into the payload as acsEphemPubKey. The tests only
        // check that a public key comes back, not its value.
        val acsEphemeralKey = ECKeyGenerator(Curve.P_256).generate().toPublicJWK()
        val payload = """{"acsURL":"https://acs.test/challenge","acsEphemPubKey":${acsEphemeralKey.toJSONString()}}"""
        val header = JWSHeader.Builder(JWSAlgorithm.ES256)
            .type(JOSEObjectType.JOSE)
            .x509CertChain(chain.map { Base64.encode(it.encoded) })
            .build()
        // The signing key is passed apart from the chain, so a test can sign with a key that the
        // leaf certificate does not certify.
        return JWSObject(header, Payload(payload)).apply { sign(ECDSASigner(signerKey.private as ECPrivateKey)) }.serialize()
    }

    /**
     * Kotlin initializes properties in declaration order, so each key pair exists before the
     * certificate that uses it.
     */
    private val root = ecKeyPair()
    private val rootCertificate = certificate("DS Root", root.public, "DS Root", root.private, ca = true)
    private val acs = ecKeyPair()
    private val acsCertificate = certificate("ACS", acs.public, "DS Root", root.private, ca = false)

    @Test
    fun contentSignedUnderTheDsRootGivesTheAcsUrlAndKey() {
        // The chain is the leaf followed by the root, and the trusted list holds only the root.
        val result = verifier.createSessionsResult(signedContent(acs, listOf(acsCertificate, rootCertificate)), "acs-tx", listOf(rootCertificate))

        val acsList = (result as SessionsResult.Success).result
        assertEquals("https://acs.test/challenge", acsList.single().url)
        assertEquals("acs-tx", acsList.single().transactionId)
        assertTrue(acsList.single().publicKey != null)
    }

    @Test
    fun signerChainingThroughAnIntermediateIsAccepted() {
        val intermediate = ecKeyPair()
        val intermediateCertificate = certificate("DS Intermediate", intermediate.public, "DS Root", root.private, ca = true)
        // The leaf is issued by the intermediate. The header carries the leaf and the intermediate
        // but not the root, which comes only from the trusted list.
        val leaf = certificate("ACS", acs.public, "DS Intermediate", intermediate.private, ca = false)

        val result = verifier.createSessionsResult(signedContent(acs, listOf(leaf, intermediateCertificate)), "acs-tx", listOf(rootCertificate))

        assertEquals("https://acs.test/challenge", (result as SessionsResult.Success).result.single().url)
    }

    @Test
    fun signerNotChainingToTheDsRootFailsCertificateValidation() {
        val otherRoot = ecKeyPair()
        // The ACS key is right, but the certificate chains to a root missing from the trusted
        // list, so the test expects the certificate error E3508 rather than a signature error.
        val strayCertificate = certificate("ACS", acs.public, "Other Root", otherRoot.private, ca = false)

        val result = verifier.createSessionsResult(signedContent(acs, listOf(strayCertificate)), "acs-tx", listOf(rootCertificate))

        assertEquals(SessionErrorCode.E3508_ACS_Signed_content_Certificate_error, ((result as SessionsResult.Failure).error as SessionError).sdkErrorCode)
    }

    @Test
    fun signatureByAnotherKeyIsRejected() {
        // The chain is valid, but the signature comes from a fresh key that the leaf does not
        // certify, giving E3518.
        val result = verifier.createSessionsResult(signedContent(ecKeyPair(), listOf(acsCertificate)), "acs-tx", listOf(rootCertificate))

        assertEquals(SessionErrorCode.E3518_ACS_Signed_content_validation_failed, (result as SessionsResult.Failure).error.sdkErrorCode)
    }

    @Test
    fun headerWithoutCertificatesIsRejected() {
        // The header has no x5c, so there is no certificate to take a public key from. The test
        // expects E3509, not a certificate error.
        val jws = JWSObject(JWSHeader(JWSAlgorithm.ES256), Payload("{}")).apply { sign(ECDSASigner(acs.private as ECPrivateKey)) }.serialize()

        val result = verifier.createSessionsResult(jws, "acs-tx", listOf(rootCertificate))

        assertEquals(SessionErrorCode.E3509_ACS_Public_key_validation_failed, (result as SessionsResult.Failure).error.sdkErrorCode)
    }
}
