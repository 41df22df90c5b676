/*
 * Parcelable key and value pair, written as two strings with the key first.
 * ChallengeParcelCreator(26) rebuilds it, and ListSavedState stores lists of these.
 */
package com.garvatro.threedsobfuscation

import android.os.Parcel
import android.os.Parcelable


internal data class SelectionData(
    val key: String,
    val value: String,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionData> = ChallengeParcelCreator(26) as Parcelable.Creator<SelectionData>
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }
}
