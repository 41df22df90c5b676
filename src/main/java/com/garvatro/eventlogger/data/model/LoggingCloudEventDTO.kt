/*
 * Top-level envelope using CloudEvents attribute names, with specversion defaulting to "1.0". The
 * mapper fills id, type, source and time, and nests the data and cko objects.
 */
package com.garvatro.eventlogger.data.model

import com.google.gson.annotations.SerializedName

internal data class LoggingCloudEventDTO(
    @SerializedName("specversion") private val specVersion: String = "1.0",
    @SerializedName("id") private val id: String,
    @SerializedName("type") private val type: String,
    @SerializedName("source") private val source: String,
    @SerializedName("time") private val time: String,
    @SerializedName("data") private val data: LogEventDTO,
    @SerializedName("cko") private val cko: CkoMetadataDTO
)
