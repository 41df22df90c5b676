/*
 * Wraps a ResultType in a Parcelable so an authentication outcome can pass between Android
 * components; writeToParcel stores that one value, and the nested Creator, exposed as the static
 * CREATOR field, reads it back.
 */
package com.garvatro.threeds.domain.model

import android.annotation.SuppressLint
import android.os.Parcel
import android.os.Parcelable

@Suppress("PARCELABLE_OR_SERIALIZABLE_CHECK_NOT_IMPLEMENTED")
@SuppressLint("ParcelCreator")
open class AuthenticationResult(
    val resultType: ResultType,
) : Parcelable {
    override fun describeContents() = 0

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeValue(resultType)
    }

    override fun toString() = "AuthenticationResult(eventType=${resultType})"

    class Creator : Parcelable.Creator<AuthenticationResult> {
        /**
         * Reads the value that writeToParcel wrote and casts it back to ResultType; the result is
         * always a base AuthenticationResult.
         */
        override fun createFromParcel(parcel: Parcel) = AuthenticationResult(
            resultType = parcel.readValue(AuthenticationResult::class.java.classLoader) as ResultType,
        )

        override fun newArray(size: Int) = arrayOfNulls<AuthenticationResult?>(size)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<AuthenticationResult> = Creator()
    }
}
