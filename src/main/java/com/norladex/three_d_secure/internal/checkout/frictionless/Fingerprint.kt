/*
 * Holds the fields Gson reads for a fingerprint step: notification URL, server transaction id,
 * action, public key, directory server details, specification version and scheme.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

data class Fingerprint(
    @SerializedName("methodNotificationUrl")
    val methodNotificationUrl: String,
    @SerializedName("threeDSecureServerTransId")
    val threeDSecureServerTransId: String,
    @SerializedName("action")
    val action: Action,
    @SerializedName("publicKey")
    val publicKey: String,
    @SerializedName("directoryServerRootCertificates")
    val directoryServerRootCertificates: List<String>,
    @SerializedName("directoryServerId")
    val directoryServerId: String,
    @SerializedName("specificationVersion")
    val specificationVersion: String,
    @SerializedName("scheme")
    val scheme: String
)
