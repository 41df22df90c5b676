/*
 * Carries the four challenge session values as a Parcelable; the Parcelize plugin generates the
 * parceling code, so lint's missing-CREATOR warning is suppressed.
 */
package com.garvatro.threeds.standalone.dochallenge.models

import android.annotation.SuppressLint
import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
internal data class InternalChallengeParameters(
    val threeDSServerTransactionID: String,
    val acsTransactionID: String,
    val acsRefNumber: String,
    val acsSignedContent: String
) : Parcelable
