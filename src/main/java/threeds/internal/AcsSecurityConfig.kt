/*
 * Holds the JCA provider and the ACS certificate validator, and parses Base64 x5c entries into
 * X.509 certificates with the Nimbus parser, which throws on a malformed entry.
 */
package threeds.internal

import com.nimbusds.jose.util.Base64
import com.nimbusds.jose.util.X509CertUtils
import java.security.Provider
import java.security.cert.X509Certificate

internal class AcsSecurityConfig(
    val provider: Provider,
    val acsCertificateValidator: AcsCertificateValidator
) : AcsValidator {

    /** Decodes a JWS x5c header into certificates, in header order. */
    fun extractX509Certificates(certificateChain: List<Base64>): List<X509Certificate> =
        certificateChain.map { X509CertUtils.parseWithException(it.decode()) }
}
