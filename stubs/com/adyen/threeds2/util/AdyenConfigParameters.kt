// Stands in for the Adyen 3DS2 SDK's configuration builder (2.2.21 API; not served).
package com.adyen.threeds2.util

import com.adyen.threeds2.parameters.ConfigParameters

class AdyenConfigParameters {
    class Builder(private val directoryServerId: String, private val directoryServerPublicKey: String, private val directoryServerRootCertificates: String) {
        fun build() = ConfigParameters(directoryServerId, directoryServerPublicKey, directoryServerRootCertificates)
    }
}
