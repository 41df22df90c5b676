/*
 * Parcelable result tagged ResultType.Completed that carries the SDK transaction ID and status.
 * @Parcelize generates the Parcel code, hence the ParcelCreator lint suppression.
 */
package com.garvatro.threeds.domain.model

import android.annotation.SuppressLint
import kotlinx.parcelize.Parcelize

@SuppressLint("ParcelCreator")
@Parcelize
data class AuthenticationCompleted(
    val sdkTransactionId: String,
    val transactionStatus: String
) : AuthenticationResult(ResultType.Completed) {

    /**
     * Lists only these two properties.
     */
    override fun toString(): String =
        "AuthenticationCompleted(sdkTransactionId=$sdkTransactionId, " +
            "transactionStatus=$transactionStatus)"
}
