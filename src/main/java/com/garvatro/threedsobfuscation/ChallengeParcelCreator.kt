/*
 * Rebuilds four parcelable types from a Parcel, chosen by the number the creator was built with:
 * 25 for the session parameters, 26 for one selection, 27 for a list view's saved state, and any
 * other number for the single-select saved state, whose CREATOR passes 28. newArray follows the
 * same choice, so arrays match the created type.
 */
package com.garvatro.threedsobfuscation

import android.os.Build
import android.os.Parcel
import android.os.Parcelable

/**
 * The 3DS kinds (25 to 28) of the merged app.parcel.ParcelCreator, which stays out of the build:
 * reads must follow the order each writeToParcel used.
 */
internal class ChallengeParcelCreator(val type: Int) : Parcelable.Creator<Any?> {

    /**
     * For the default branch, SingleSelectSavedState(source) reads the base saved state first,
     * matching its writeToParcel, and readSelection then reads the selection, which may be null.
     */
    override fun createFromParcel(source: Parcel): Any {
        return when (type) {
            // Each !! throws NullPointerException if a string was written as null.
            25 -> Checkout3DSParameters(source.readString()!!, source.readString()!!, source.readString()!!, source.readString()!!)

            26 -> SelectionData(source.readString()!!, source.readString()!!)

            27 -> ListSavedState(source).apply {
                val selections = ArrayList<SelectionData>()
                // The int gives the count of entries; null entries are dropped.
                repeat(source.readInt()) {
                    // With a count of 3 where one entry was written as null, the list ends up with
                    // 2 selections.
                    readSelection(source)?.let { selections.add(it) }
                }
                this.selections = selections
            }

            else -> SingleSelectSavedState(source).apply { selectedValue = readSelection(source) }
        }
    }

    /**
     * The element type follows the same number, so type 26 gives a SelectionData array with size
     * null slots.
     */
    override fun newArray(size: Int): Array<Any?> {
        @Suppress("UNCHECKED_CAST")
        return when (type) {
            25 -> arrayOfNulls<Checkout3DSParameters>(size)
            26 -> arrayOfNulls<SelectionData>(size)
            27 -> arrayOfNulls<ListSavedState>(size)
            else -> arrayOfNulls<SingleSelectSavedState>(size)
        } as Array<Any?>
    }

    /**
     * API 33 and later use the typed readParcelable, and older versions use the untyped form; both
     * load with the SelectionData class loader.
     */
    private fun readSelection(source: Parcel): SelectionData? =
        if (Build.VERSION.SDK_INT >= 33) {
            source.readParcelable(SelectionData::class.java.classLoader, SelectionData::class.java)
        } else {
            @Suppress("DEPRECATION")
            source.readParcelable(SelectionData::class.java.classLoader)
        }
}
