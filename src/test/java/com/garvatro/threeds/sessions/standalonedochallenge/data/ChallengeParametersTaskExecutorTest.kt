/*
 * Tests whether the challenge executor trusts signed ACS content by its certificate chain. The
 * test makes a P-256 root CA and an ACS certificate signed by it. It then makes a JWS signed with
 * the ACS key that carries both certificates and a payload with acsURL and acsEphemPubKey. With
 * that root among the DS roots, the result is Success holding the URL, ids, version and key. With
 * an unrelated root, the result is Failure.
 */
package com.garvatro.threeds.sessions.standalonedochallenge.data

import com.garvatro.threeds.sessions.`Environment$SANDBOX`
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.garvatro.threeds.sessions.standalonedochallenge.models.RequestChallengeParameters
import com.nimbusds.jose.JOSEObjectType
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSHeader
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.Payload
import com.nimbusds.jose.crypto.ECDSASigner
import com.nimbusds.jose.jwk.Curve
import com.nimbusds.jose.jwk.gen.ECKeyGenerator
import com.nimbusds.jose.util.Base64
import kotlinx.coroutines.runBlocking
import org.bouncycastle.asn1.x500.X500Name
import org.bouncycastle.asn1.x509.BasicConstraints
import org.bouncycastle.asn1.x509.Extension
import org.bouncycastle.cert.jcajce.JcaX509CertificateConverter
import org.bouncycastle.cert.jcajce.JcaX509v3CertificateBuilder
import org.bouncycastle.operator.jcajce.JcaContentSignerBuilder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import threeds.internal.ThreeDSProtocolVersions
import java.math.BigInteger
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.PrivateKey
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.security.interfaces.ECPrivateKey
import java.security.spec.ECGenParameterSpec
import java.util.Date

class ChallengeParametersTaskExecutorTest {

    private fun ecKeyPair(): KeyPair =
        KeyPairGenerator.getInstance("EC").apply { initialize(ECGenParameterSpec("secp256r1")) }.generateKeyPair()

    /**
     * Every certificate names "CN=DS Root" as issuer, whatever its subject. Validity runs from one
     * minute ago to one hour ahead, and the serial comes from nanoTime. A critical
     * basic-constraints extension sets the CA flag.
     */
    private fun certificate(subject: String, key: PublicKey, signer: PrivateKey, ca: Boolean): X509Certificate =
        JcaX509CertificateConverter().getCertificate(
            JcaX509v3CertificateBuilder(
                X500Name("CN=DS Root"), BigInteger.valueOf(System.nanoTime()),
                Date(System.currentTimeMillis() - 60_000), Date(System.currentTimeMillis() + 3_600_000),
                X500Name("CN=$subject"), key
            ).addExtension(Extension.basicConstraints, true, BasicConstraints(ca))
                .build(JcaContentSignerBuilder("SHA256withECDSA").build(signer))
        )

    /**
     * The root is self-signed. The ACS certificate is signed with the root's private key and is
     * not a CA.
     */
    private val root = ecKeyPair()
    private val rootCertificate = certificate("DS Root", root.public, root.private, ca = true)
    private val acs = ecKeyPair()
    private val acsCertificate = certificate("ACS", acs.public, root.private, ca = false)

    private fun executor(dsRoots: List<X509Certificate>): ChallengeParametersTaskExecutor {
        val acsKey = ECKeyGenerator(Curve.P_256).generate().toPublicJWK()
        // The x5c chain lists the leaf first, then the root, each as base64 DER.
        val header = JWSHeader.Builder(JWSAlgorithm.ES256).type(JOSEObjectType.JOSE)
            .x509CertChain(listOf(acsCertificate, rootCertificate).map { Base64.encode(it.encoded) }).build()
        val signedContent = JWSObject(header, Payload("""{"acsURL":"https://acs.test/creq","acsEphemPubKey":${acsKey.toJSONString()}}"""))
            .apply { sign(ECDSASigner(acs.private as ECPrivateKey)) }.serialize()
        // DS roots are passed as base64 DER strings. "acs-tx" is expected back as acsTransactionId
        // and "2.2.0" as the protocol version.
        val params = RequestChallengeParameters(
            messageVersion = "2.2.0",
            directoryServerRootCertificates = dsRoots.map { Base64.encode(it.encoded).toString() },
            threeDSServerTransactionID = "server-tx",
            acsTransactionID = "acs-tx",
            acsRefNumber = "acs-ref",
            acsSignedContent = signedContent
        )
        return ChallengeParametersTaskExecutor(
            params, `Environment$SANDBOX`, ThreeDSProtocolVersions.supportedProtocolVersions, "test-agent"
        )
    }

    @Test
    fun contentSignedUnderTheDsRootGivesTheAcsUrlAndKey() = runBlocking {
        // runBlocking runs the suspending call inside a plain JUnit test.
        val result = executor(listOf(rootCertificate)).getChallengeParametersResult()

        // The cast throws ClassCastException if the result is a Failure, which fails the test.
        val processed = (result as SessionsResult.Success).result
        assertEquals("https://acs.test/creq", processed.acsUrl)
        assertEquals("acs-tx", processed.acsTransactionId)
        assertEquals("2.2.0", processed.protocolVersion.version)
        assertTrue(processed.acsPublicKey != null)
    }

    @Test
    fun contentNotUnderTheDsRootFails() = runBlocking {
        // This root has the same subject and issuer name as the trusted one, so the Failure here
        // comes from its key and signature, not from a name mismatch.
        val otherRoot = ecKeyPair()
        val result = executor(listOf(certificate("DS Root", otherRoot.public, otherRoot.private, ca = true)))
            .getChallengeParametersResult()

        assertTrue(result is SessionsResult.Failure)
    }
}
