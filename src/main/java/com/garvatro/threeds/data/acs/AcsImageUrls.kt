/*
 * Holds three nullable image URL strings keyed by size; Gson converts it through
 * AcsImageUrlsJsonAdapter.
 */
package com.garvatro.threeds.data.acs

import com.google.gson.annotations.JsonAdapter
import com.google.gson.annotations.SerializedName

@JsonAdapter(AcsImageUrlsJsonAdapter::class)
internal data class AcsImageUrls(
    @SerializedName("medium")
    var medium: String?,
    @SerializedName("high")
    var high: String?,
    @SerializedName("extraHigh")
    var extraHigh: String?
)
