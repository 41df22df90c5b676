package com.garvatro.threedsobfuscation

import android.os.Parcel
import android.os.Parcelable
import app.parcel.ParcelCreator

internal data class SelectionData(
    val key: String,
    val value: String,
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SelectionData> = ParcelCreator(26)
    }

    override fun describeContents(): Int = 0

    /**
     * Key is written before value, and the reader behind CREATOR must follow that order.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        out.writeString(key)
        out.writeString(value)
    }
}
