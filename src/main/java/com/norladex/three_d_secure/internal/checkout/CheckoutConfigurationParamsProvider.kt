/*
 * Packs directory server details into the ConfigParameters of the standalone 3DS models: the
 * server id, public key and root certificates form a DirectoryServerData, and the message version
 * and card scheme are passed alongside it unchanged.
 */
package com.norladex.three_d_secure.internal.checkout

import com.garvatro.threeds.standalone.models.ConfigParameters
import com.garvatro.threeds.standalone.models.DirectoryServerData

class CheckoutConfigurationParamsProvider {
    fun get(
        directoryServerId: String,
        directoryServerPublicKey: String,
        directoryServerRootCertificates: List<String>,
        messageVersion: String,
        cardScheme: String
    ): ConfigParameters = ConfigParameters(
        DirectoryServerData(
            directoryServerId,
            directoryServerPublicKey,
            directoryServerRootCertificates,
        ),
        messageVersion,
        cardScheme
    )

    companion object Factory {
        fun create() = CheckoutConfigurationParamsProvider()
    }
}
