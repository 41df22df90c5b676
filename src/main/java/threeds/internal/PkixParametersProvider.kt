package threeds.internal

import java.security.cert.PKIXBuilderParameters
import java.security.cert.X509Certificate

/** Builds the PKIX path-building parameters for one certificate. */
internal interface PkixParametersProvider {
    fun createPkixParameters(
        certificate: X509Certificate?,
        trustAnchorCertificates: List<X509Certificate>,
        certStoreCertificates: List<X509Certificate>
    ): PKIXBuilderParameters
}
