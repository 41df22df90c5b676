/*
 * Gson model of directory-server settings; all three fields are nullable, so callers must handle
 * absent values.
 */
package com.norladex.three_d_secure.internal.adyen

import com.google.gson.annotations.SerializedName

internal data class AdyenDTO(
    @SerializedName("publicKey") val publicKey: String?,
    @SerializedName("directoryServerId") val directoryServerId: String?,
    @SerializedName("specificationVersion") val specificationVersion: String?,
)
