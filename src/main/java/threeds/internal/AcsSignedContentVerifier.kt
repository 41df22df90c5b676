/*
 * Checks an ACS signed-content JWS against each directory-server root certificate and turns the
 * outcome into a SessionsResult listing the ACS URL and ephemeral EC key. createSessionsResult
 * drives a loop over the roots and calls verifyAcsSignedContent once per root. That method rejects
 * padding effects, parses the JWS, validates its x5c chain up to the given root, verifies the
 * signature with the leaf key, and decodes the payload with the injected Gson. Each failure inside
 * verification is raised as a SessionError with its own code, which the loop collects. The
 * validator passed in must also be an AcsSecurityConfig, because verification reads its chain
 * parser, certificate validator and provider from it.
 */
package threeds.internal

import com.garvatro.threeds.sessions.data.model.AcsSignedContent
import com.garvatro.threeds.sessions.data.validator.isPaddingEffectContains
import com.garvatro.threeds.sessions.domain.model.Acs
import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.garvatro.threeds.sessions.domain.model.sessionsCheckNotNull
import com.garvatro.threeds.sessions.domain.model.tryOrThrow
import com.google.gson.Gson
import com.nimbusds.jose.JOSEException
import com.nimbusds.jose.JWSAlgorithm
import com.nimbusds.jose.JWSObject
import com.nimbusds.jose.JWSVerifier
import com.nimbusds.jose.crypto.ECDSAVerifier
import com.nimbusds.jose.crypto.RSASSAVerifier
import java.security.PublicKey
import java.security.cert.X509Certificate
import java.security.interfaces.ECPublicKey
import java.security.interfaces.RSAPublicKey

internal class AcsSignedContentVerifier(
    private val acsValidator: AcsValidator,
    gson: Gson
) {
    private val gson: Gson

    /**
     * With no certificates there is nothing to verify against, so the result is a Success holding
     * one Acs with only the transaction id and a null URL and key. With certificates, each root
     * that verifies adds an Acs. A failing root that is not the last is only recorded, and the
     * loop moves on.
     */
    fun createSessionsResult(signedContent: String, transactionId: String, certificates: List<X509Certificate>): SessionsResult<List<Acs>> {
        val acsList = arrayListOf<Acs>()
        val sessionErrors = arrayListOf<SessionError>()
        if (certificates.isNotEmpty()) {
            certificates.forEachIndexed { index: Int, caCertificate: X509Certificate ->
                try {
                    val acs: AcsSignedContent = verifyAcsSignedContent(signedContent, caCertificate)
                    acsList.add(
                        Acs(
                            transactionId = transactionId,
                            url = acs.acsURL,
                            publicKey = acs.acsEphemPubKey.toECPublicKey()
                        )
                    )
                } catch (sessionError: SessionError) {
                    // The first error is kept as is, and each later one is wrapped in E3564 with
                    // that error as cause. Example: roots [r1, r2] fail with e1 then e2, giving
                    // [e1, E3564(e2)], and the Failure returned at r2 carries E3564(e2).
                    sessionErrors += if (sessionErrors.size > 0) {
                        SessionError(
                            SessionErrorCode.E3564_Invalid_AcsSignedContent,
                            "JWS: Could not verify ACS signed content with list of DS root certificates",
                            sessionError
                        )
                    } else {
                        sessionError
                    }
                    // Only a failure on the final root ends the method with a Failure; otherwise
                    // the loop continues or falls through to Success.
                    if (certificates.lastIndex == index) {
                        return SessionsResult.Failure(sessionErrors[sessionErrors.lastIndex])
                    }
                }
            }
        } else {
            acsList.add(Acs(transactionId = transactionId, url = null, publicKey = null))
        }
        return SessionsResult.Success(acsList)
    }

    init {
        this.gson = gson
    }

    private fun verifyAcsSignedContent(jws: String, caCertificate: X509Certificate): AcsSignedContent {
        // A ClassCastException here is not turned into a SessionError, so callers must supply an
        // AcsSecurityConfig.
        val securityConfig = acsValidator as AcsSecurityConfig
        // Checked on the raw string before parsing; a hit fails with E3518.
        if (jws.isPaddingEffectContains()) {
            throw SessionError(SessionErrorCode.E3518_ACS_Signed_content_validation_failed, "JWS: ACS signed content is invalid due to paddings effect")
        }
        val jwsObject =
            tryOrThrow(
                SessionErrorCode.E3507_Malformed_ACS_Signed_content_JWS, { JWSObject.parse(jws) }
            )
        val certificateChain = jwsObject.header.x509CertChain
        // A missing or empty x5c header yields an empty list, which is then rejected with E3509;
        // errors while extracting certificates become E3508.
        val routesToCA: List<X509Certificate> = if (certificateChain != null && certificateChain.isNotEmpty()) {
            val jwsCert: List<X509Certificate> =
                tryOrThrow(
                    SessionErrorCode.E3508_ACS_Signed_content_Certificate_error, { securityConfig.extractX509Certificates(certificateChain) }
                )
            jwsCert
        } else {
            emptyList()

        }
        if (routesToCA.isEmpty()) {
            throw SessionError(SessionErrorCode.E3509_ACS_Public_key_validation_failed, "JWT Header does not contain certificate data")
        }
        sessionsCheckNotNull(caCertificate, SessionErrorCode.E3505_CA_Root_Certificate_missing)
        val trustAnchorCertificate = listOf(caCertificate)
        // The first chain entry is the signer. It is validated with the given root as the only
        // trust anchor and the rest of the chain as intermediates, so the same JWS can pass for
        // one root and fail for another.
        val certificateToBeVerified = routesToCA.first()
        // drop(1) removes only the signer. [a, b, c] gives [b, c], and a one-entry chain
        // gives an empty list.
        val intermediateCertificates: List<X509Certificate> = routesToCA.drop(1)
        securityConfig.acsCertificateValidator.validate(trustAnchorCertificate, certificateToBeVerified, intermediateCertificates).getOrThrow()
        val verifier: JWSVerifier
        try {
            val publicKey: PublicKey = routesToCA.first().publicKey
            // The header algorithm picks the verifier: PS256 and RS256 use the RSA verifier, ES256
            // uses the EC verifier, and anything else fails with E3518. The signer key must belong
            // to that family for the cast to succeed.
            verifier = when (jwsObject.header.algorithm) {
                JWSAlgorithm.PS256, JWSAlgorithm.RS256 -> {
                    RSASSAVerifier(publicKey as RSAPublicKey)
                }
                JWSAlgorithm.ES256 -> {
                    ECDSAVerifier(publicKey as ECPublicKey)
                }
                else -> {
                    throw SessionError(SessionErrorCode.E3518_ACS_Signed_content_validation_failed, "Unsupported algorithm")
                }
            }
            // Signature checks run through the JCA provider from the security config.
            verifier.jcaContext.provider = securityConfig.provider
            if (!jwsObject.verify(verifier)) {
                throw SessionError(SessionErrorCode.E3518_ACS_Signed_content_validation_failed, "JWS validation failed.")
            }
        } catch (exception: JOSEException) {
            throw SessionError(SessionErrorCode.E3518_ACS_Signed_content_validation_failed, "Verification exception: ${exception.message}", exception)
        }
        // Only reached after a valid signature; JSON that Gson cannot map fails with E3506.
        val payload = jwsObject.payload.toString()
        val acs: AcsSignedContent =
            tryOrThrow(
                SessionErrorCode.E3506_Malformed_ACS_Signed_content_JSON, { gson.fromJson(payload, AcsSignedContent::class.java) }
            )
        return acs
    }
}
