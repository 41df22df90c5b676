/*
 * Builds Adyen 3DS2 ConfigParameters from a directory server's id, public key and root
 * certificates through the Adyen builder.
 */
package com.norladex.three_d_secure.internal.adyen

import com.adyen.threeds2.parameters.ConfigParameters
import com.adyen.threeds2.util.AdyenConfigParameters

internal class AdyenConfigurationParamsProvider {
    fun get(directoryServerId: String, directoryServerPublicKey: String, directoryServerRootCertificates: String): ConfigParameters {
        return AdyenConfigParameters.Builder(directoryServerId, directoryServerPublicKey, directoryServerRootCertificates).build()
    }

    /**
     * create returns a new provider on each call; nothing is cached.
     */
    companion object Factory {
        fun create() = AdyenConfigurationParamsProvider()
    }
}
