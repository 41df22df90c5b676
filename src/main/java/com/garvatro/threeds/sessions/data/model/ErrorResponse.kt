/*
 * Gson-mapped error body with request id, error type and error codes; every field is nullable
 * because any may be absent.
 */
package com.garvatro.threeds.sessions.data.model

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName

@Keep
internal data class ErrorResponse(
    @SerializedName("request_id") val requestId: String?,
    @SerializedName("error_type") val errorType: String?,
    @SerializedName("error_codes") val errorCodes: List<String>?
)
