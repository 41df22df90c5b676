/*
 * View saved state that writes a list of SelectionData after the base state.
 * ChallengeParcelCreator(27) is its creator.
 */
package com.garvatro.threedsobfuscation

import android.os.Parcel
import android.os.Parcelable
import android.view.View


internal class ListSavedState : View.BaseSavedState {

    lateinit var selections: List<SelectionData>

    constructor(source: Parcel) : super(source)

    constructor(src: Parcelable) : super(src)

    override fun writeToParcel(out: Parcel, flags: Int) {
        super.writeToParcel(out, flags)

        // The count goes first so the reader knows how many items follow. selections must be
        // assigned before this point, or Kotlin throws UninitializedPropertyAccessException.
        out.writeInt(selections.size)
        selections.forEach {
            out.writeParcelable(it, 0)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<ListSavedState> = ChallengeParcelCreator(27) as Parcelable.Creator<ListSavedState>
    }
}
