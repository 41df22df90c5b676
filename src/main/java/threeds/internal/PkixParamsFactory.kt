/*
 * Builds PKIXBuilderParameters for a path from the given certificate to trust anchors made from
 * trustAnchorCertificates. The certStoreCertificates and the target are placed in an in-memory
 * Collection store from the given provider.
 */
package threeds.internal

import java.security.Provider
import java.security.cert.CertStore
import java.security.cert.CollectionCertStoreParameters
import java.security.cert.PKIXBuilderParameters
import java.security.cert.TrustAnchor
import java.security.cert.X509CertSelector
import java.security.cert.X509Certificate

internal class PkixParamsFactory(private val provider: Provider) : PkixParametersProvider {

    override fun createPkixParameters(
        certificate: X509Certificate?,
        trustAnchorCertificates: List<X509Certificate>,
        certStoreCertificates: List<X509Certificate>
    ): PKIXBuilderParameters {
        val trustAnchors = trustAnchorCertificates.map { TrustAnchor(it, null) }.toSet()
        val certStoreParameters = CollectionCertStoreParameters(certStoreCertificates + certificate)
        val certStore = CertStore.getInstance("Collection", certStoreParameters, provider)
        // The selector fixes the target, so a built path must end at this certificate.
        val certSelector = X509CertSelector().apply {
            this.certificate = certificate
        }

        val pkixParams = PKIXBuilderParameters(trustAnchors, certSelector)
        pkixParams.addCertStore(certStore)
        // A null date means validity is checked against the current time.
        pkixParams.date = null
        // Path building performs no revocation checks.
        pkixParams.isRevocationEnabled = false

        return pkixParams
    }
}
