package com.garvatro.threeds.data.acs

import com.google.gson.annotations.SerializedName

/** A 3DS indicator that is either "Y" or absent. */
enum class AcsYesIndicator {
    @SerializedName("Y") YES
}
