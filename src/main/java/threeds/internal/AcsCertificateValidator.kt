/*
 * Builds a PKIX certification path for one certificate and returns it as a Result. The injected
 * PkixParametersProvider turns anchors, target and intermediates into builder parameters, then the
 * injected JCA provider's CertPathBuilder searches for a path.
 */
package threeds.internal

import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionErrorCode
import java.security.Provider
import java.security.cert.CertPathBuilder
import java.security.cert.CertPathBuilderResult
import java.security.cert.X509Certificate

/**
 * Checks that a certificate chains up to one of the trust anchors (the DS root certificates),
 * through the given intermediates.
 */
internal class AcsCertificateValidator(
    private val provider: Provider,
    private val pkixParametersProvider: PkixParametersProvider
) {
    fun validate(
        trustAnchorCertificates: List<X509Certificate>,
        certificate: X509Certificate,
        intermediateCertificates: List<X509Certificate>
    ): Result<CertPathBuilderResult> = try {
        val parameters = pkixParametersProvider.createPkixParameters(
            certificate,
            trustAnchorCertificates,
            intermediateCertificates
        )
        // Path building runs on the injected provider, not the platform default; when no path can
        // be built, the builder throws and the catch below handles it.
        Result.success(CertPathBuilder.getInstance("PKIX", provider).build(parameters))
    } catch (e: Exception) {
        // Any Exception, from creating the parameters or building the path, becomes a failed
        // Result with code E3508 and the cause's message; none propagates.
        Result.failure(
            SessionError(
                SessionErrorCode.E3508_ACS_Signed_content_Certificate_error,
                "Certificate chain validation failed: ${e.message}",
                e
            )
        )
    }
}
