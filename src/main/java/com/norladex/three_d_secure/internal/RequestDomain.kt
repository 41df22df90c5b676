/*
 * Holds one URL string as a Parcelable value; writeToParcel and createFromParcel must keep the
 * same field order, which here is just that single string.
 */
package com.norladex.three_d_secure.internal

import android.os.Parcel
import android.os.Parcelable

internal data class RequestDomain(val url: String): Parcelable {

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(url)
    }

    class Creator : Parcelable.Creator<RequestDomain> {
        override fun createFromParcel(parcel: Parcel): RequestDomain {
            // The non-null assertion throws if the parcel yields null instead of a string.
            return RequestDomain(parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<RequestDomain?> {
            return arrayOfNulls(size)
        }
    }
    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<RequestDomain> = Creator()
    }
}
