/*
 * Carries the options for a Venmo payment request and flattens them into a Parcel. The creator in
 * CREATOR has to read the values back in the order writeToParcel writes them.
 */
package com.braintreepayments.api.venmo

import android.os.Parcel
import android.os.Parcelable
import venmo.DecodePath
import app.parcel.ParcelCreator

class VenmoRequest(
    val paymentMethodUsage: DecodePath,
    val lineItems: ArrayList<VenmoLineItem>?,
    var vaultRequested: Boolean,
    var profileId: String?,
    var displayName: String?,
    var collectCustomerBillingAddress: Boolean,
    var collectCustomerShippingAddress: Boolean,
    var subtotalAmount: String?,
    var discountAmount: String?,
    var shippingAmount: String?,
    var taxAmount: String?,
    var totalAmount: String?,
    val isFinalAmount: Boolean
) : Parcelable {

    /**
     * Only the usage is required; every other field starts as null or false.
     */
    constructor(paymentMethodUsage: DecodePath) : this(
        paymentMethodUsage, null, false, null, null, false, false, null, null, null, null, null, false
    )

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(paymentMethodUsage.name)
        // A 0 or 1 flag comes first so a null list can be told apart from an empty one. When the
        // list is present, the count precedes the items: two items write 1, 2, then each item's
        // own fields.
        if (lineItems == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(lineItems.size)
            for (lineItem in lineItems) {
                lineItem.writeToParcel(dest, flags)
            }
        }
        // Booleans are written as ints 1 or 0.
        dest.writeInt(if (vaultRequested) 1 else 0)
        dest.writeString(profileId)
        dest.writeString(displayName)
        dest.writeInt(if (collectCustomerBillingAddress) 1 else 0)
        dest.writeInt(if (collectCustomerShippingAddress) 1 else 0)
        dest.writeString(subtotalAmount)
        dest.writeString(discountAmount)
        dest.writeString(shippingAmount)
        dest.writeString(taxAmount)
        dest.writeString(totalAmount)
        dest.writeInt(if (isFinalAmount) 1 else 0)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenmoRequest> = ParcelCreator(0)
    }
}
