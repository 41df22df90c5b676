/*
 * Gson-mapped directory server block of a session; both fields are nullable, so a missing key
 * leaves null.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class DsDTO(
    @SerializedName("transaction_id") val transactionId: String?,
    @SerializedName("ds_id") val directoryServerId: String?
)
