/*
 * Gson writes the only cancel reason as the code "01".
 */
package com.garvatro.threeds.data.acs

import com.google.gson.annotations.SerializedName

/** The CReq "challengeCancel" reason. */
enum class AcsChallengeCancelReason {
    @SerializedName("01") CARDHOLDER_SELECTED_CANCEL
}
