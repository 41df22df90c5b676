/*
 * Holds the data for one v1 challenge (termination URI, issuer URL, payload, transaction id and a
 * nested request) and flattens it into a Parcel so Android can pass it between components.
 * writeToParcel writes the four strings and then the nested request, and CREATOR reads them back
 * in that same order, so the two must always change together.
 */
package com.norladex.three_d_secure.internal.v1

import android.os.Parcel
import android.os.Parcelable
import com.norladex.three_d_secure.internal.RequestDomain

internal data class V1ChallengeResponseDomain(
    val terminationUri: String,
    val issuerUrl: String,
    val payload: String,
    val transactionId: String,
    val authenticationRequest: RequestDomain
): Parcelable {
    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(terminationUri)
        dest.writeString(issuerUrl)
        dest.writeString(payload)
        dest.writeString(transactionId)
        // The nested request is written inline after the strings rather than as a separate
        // Parcelable entry, so CREATOR rebuilds it by calling RequestDomain.CREATOR directly.
        authenticationRequest.writeToParcel(dest, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<V1ChallengeResponseDomain> =
            object : Parcelable.Creator<V1ChallengeResponseDomain> {
                override fun createFromParcel(source: Parcel): V1ChallengeResponseDomain {
                    // A null string in the parcel throws NullPointerException at the matching !!.
                    return V1ChallengeResponseDomain(
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        source.readString()!!,
                        RequestDomain.CREATOR.createFromParcel(source)
                    )
                }

                override fun newArray(size: Int): Array<V1ChallengeResponseDomain?> {
                    return arrayOfNulls(size)
                }
            }
    }
}
