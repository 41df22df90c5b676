/*
 * Describes one ACS message extension for Gson, with name, id and JSON data, a criticality flag
 * defaulting to false and version "2.0".
 */
package threeds.internal

import com.google.gson.JsonObject
import com.google.gson.annotations.SerializedName

data class AcsMessageExtension(
    @SerializedName("name")
    val name: String,
    @SerializedName("id")
    val id: String,
    @SerializedName("criticalityIndicator")
    val criticalityIndicator: Boolean = false,
    @SerializedName("data")
    val data: JsonObject,
    @SerializedName("version")
    val version: String? = "2.0"
)
