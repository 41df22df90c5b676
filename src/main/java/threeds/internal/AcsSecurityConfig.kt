package threeds.internal

import java.security.Provider

internal class AcsSecurityConfig(
    val provider: Provider,
    val acsCertificateValidator: AcsCertificateValidator
) : AcsValidator
