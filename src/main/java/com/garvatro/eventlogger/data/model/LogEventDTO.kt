/*
 * Carries app and device details plus the merged event map as the data payload. Gson reads the
 * private fields reflectively, so they still serialize under their SerializedName keys, and null
 * values are left out.
 */
package com.garvatro.eventlogger.data.model

import com.google.gson.annotations.SerializedName

internal data class LogEventDTO(
    @SerializedName("productVersion") private val productVersion: String?,
    @SerializedName("environment") private val environment: String?,
    @SerializedName("appPackageName") private val appPackageName: String?,
    @SerializedName("appPackageVersion") private val appPackageVersion: String?,
    @SerializedName("appInstallID") private val appInstallID: String?,
    @SerializedName("deviceName") private val deviceName: String?,
    @SerializedName("platform") private val platform: String?,
    @SerializedName("osVersion") private val osVersion: String?,
    @SerializedName("event") private val event: Map<String, Any?>
)
