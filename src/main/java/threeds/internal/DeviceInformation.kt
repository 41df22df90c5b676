/*
 * Device data, unavailable parameters, security warnings and data version, serialized by Gson
 * under the keys DD, DPNA, SW, DV.
 */
package threeds.internal

import com.google.gson.annotations.SerializedName

internal data class DeviceInformation(
    @SerializedName("DD")
    val deviceData: Map<String, Any>?,
    @SerializedName("DPNA")
    val deviceParameterNotAvailable: Map<String, String>?,
    @SerializedName("SW")
    val securityWarnings: List<String>?,
    @SerializedName("DV")
    val dataVersion: String
)
