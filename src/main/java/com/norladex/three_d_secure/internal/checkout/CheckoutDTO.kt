/*
 * Gson-mapped payload with the directory server's public key, id and specification version; absent
 * JSON fields stay null.
 */
package com.norladex.three_d_secure.internal.checkout

import com.google.gson.annotations.SerializedName

internal data class CheckoutDTO(
    @SerializedName("publicKey")
    val publicKey: String?,

    @SerializedName("directoryServerId")
    val directoryServerId: String?,

    @SerializedName("specificationVersion")
    val specificationVersion: String?
)
