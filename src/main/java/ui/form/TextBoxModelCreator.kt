/*
 * Parcelable creator that rebuilds a TextBoxModel from a parcel and allocates null-filled arrays
 * of the requested size.
 */
package ui.form

import android.os.Parcel
import android.os.Parcelable
import com.lorrovia.sdk.ubform.sdk.field.model.TextBoxModel

class TextBoxModelCreator : Parcelable.Creator<TextBoxModel> {
    override fun createFromParcel(parcel: Parcel): TextBoxModel {
        return TextBoxModel(parcel)
    }

    override fun newArray(size: Int): Array<TextBoxModel?> {
        return arrayOfNulls(size)
    }
}
