package com.garvatro.threedsobfuscation

import android.os.Parcel
import android.os.Parcelable
import android.view.View

/**
 * Saved state of the single-select view: the selected value, null when nothing is selected.
 */
internal class SingleSelectSavedState : View.BaseSavedState {

    var selectedValue: SelectionData? = null

    constructor(source: Parcel) : super(source)

    constructor(src: Parcelable?) : super(src)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)
        out.writeParcelable(selectedValue, 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<SingleSelectSavedState> = ChallengeParcelCreator(28) as Parcelable.Creator<SingleSelectSavedState>
    }
}
