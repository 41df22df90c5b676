/*
 * Common base for ACS messages, carrying the type tag plus transaction and version IDs; its
 * annotation makes Gson decode it through AcsMessageJsonAdapter, which picks the subclass.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(AcsMessageJsonAdapter::class)
internal abstract class AcsMessage(
    @SerializedName("messageType")
    open val messageType: AcsMessageType,
    @SerializedName("threeDSServerTransID")
    open val threeDSServerTransId: String?,
    @SerializedName("acsTransID")
    open val acsTransId: String?,
    @SerializedName("messageVersion")
    open val messageVersion: String?,
    @SerializedName("sdkTransID")
    open val sdkTransId: String?
)
