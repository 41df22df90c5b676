/*
 * Holds the correlation ID and log level; Gson leaves out a null correlationId by default.
 */
package com.garvatro.eventlogger.data.model

import com.google.gson.annotations.SerializedName

internal data class CkoMetadataDTO(
    @SerializedName("correlationId") private val correlationId: String?,
    @SerializedName("loglevel") private val logLevel: String
)
