/*
 * Parcelable carrier for four session strings, written in declaration order. The shared
 * ChallengeParcelCreator(25) supplies the reading side.
 */
package com.garvatro.threedsobfuscation

import android.os.Parcel
import android.os.Parcelable


internal data class Checkout3DSParameters(
    val sessionSecret: String,
    val sessionId: String,
    val scheme: String,
    val correlationId: String
) : Parcelable {

    override fun writeToParcel(out: Parcel, flags: Int) {
        // The creator has to read the strings back in exactly this order. Since all four are
        // strings, a mismatch would swap fields without any error.
        out.writeString(sessionSecret)
        out.writeString(sessionId)
        out.writeString(scheme)
        out.writeString(correlationId)
    }

    override fun describeContents(): Int {
        return 0
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<Checkout3DSParameters> = ChallengeParcelCreator(25) as Parcelable.Creator<Checkout3DSParameters>
    }
}
