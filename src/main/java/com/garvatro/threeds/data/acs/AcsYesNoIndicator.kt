package com.garvatro.threeds.data.acs

import com.google.gson.annotations.SerializedName

/** A 3DS Y/N indicator; [a] holds the wire value. */
enum class AcsYesNoIndicator(val a: String) {
    @SerializedName("Y") YES("Y"),
    @SerializedName("N") NO("N");

    companion object {
        /** Every wire value of this indicator. */
        val a: Set<String> = values().map { it.a }.toSet()
    }
}
