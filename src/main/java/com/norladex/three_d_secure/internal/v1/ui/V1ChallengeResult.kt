/*
 * Outcome of a challenge, parcelable so it can be carried inside an Intent.
 */
package com.norladex.three_d_secure.internal.v1.ui

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed class V1ChallengeResult : Parcelable {
    @Parcelize
    object Complete : V1ChallengeResult()
    @Parcelize
    data class Error(val message: String) : V1ChallengeResult()
}
