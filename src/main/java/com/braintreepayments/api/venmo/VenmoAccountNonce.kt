/*
 * Holds a Venmo account nonce with the payer's profile fields and optional billing and shipping
 * addresses, and gives it value equality and Parcel support. equals and hashCode cover the same
 * ten fields, so equal nonces always hash alike. writeToParcel writes the fields in constructor
 * order, and the reader behind CREATOR has to consume them in exactly that order.
 */
package com.braintreepayments.api.venmo

import android.os.Parcel
import android.os.Parcelable
import android.support.v4.media.a_2
import com.braintreepayments.api.core.PaymentMethodNonce
import com.braintreepayments.api.core.PostalAddress

class VenmoAccountNonce(
    override val string: String,
    val isDefault: Boolean,
    val email: String?,
    val externalId: String?,
    val firstName: String?,
    val lastName: String?,
    val phoneNumber: String?,
    val username: String,
    val billingAddress: PostalAddress?,
    val shippingAddress: PostalAddress?
) : PaymentMethodNonce(string) {

    /**
     * Folds each field into a running Int with multiplier 31, counting null as 0 and isDefault as
     * 1 or 0. For a string hash h with isDefault true, the value after two steps is h*31+1.
     * Overflow simply wraps, as Int arithmetic does.
     */
    override fun hashCode(): Int {
        var result = string.hashCode()
        result = result * 31 + (if (isDefault) 1 else 0)
        result = result * 31 + (email?.hashCode() ?: 0)
        result = result * 31 + (externalId?.hashCode() ?: 0)
        result = result * 31 + (firstName?.hashCode() ?: 0)
        result = result * 31 + (lastName?.hashCode() ?: 0)
        result = result * 31 + (phoneNumber?.hashCode() ?: 0)
        result = result * 31 + username.hashCode()
        result = result * 31 + (billingAddress?.hashCode() ?: 0)
        result = result * 31 + (shippingAddress?.hashCode() ?: 0)
        return result
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * After the identity and type checks, each field is compared with ==, which counts two nulls
     * as equal, and the first mismatch returns false.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is VenmoAccountNonce) {
            return false
        }
        if (string != other.string) {
            return false
        }
        if (isDefault != other.isDefault) {
            return false
        }
        if (email != other.email) {
            return false
        }
        if (externalId != other.externalId) {
            return false
        }
        if (firstName != other.firstName) {
            return false
        }
        if (lastName != other.lastName) {
            return false
        }
        if (phoneNumber != other.phoneNumber) {
            return false
        }
        if (username != other.username) {
            return false
        }
        if (billingAddress != other.billingAddress) {
            return false
        }
        if (shippingAddress != other.shippingAddress) {
            return false
        }
        return true
    }

    override fun toString(): String {
        return "VenmoAccountNonce(string=" + string + ", isDefault=" + isDefault + ", email=" + email +
            ", externalId=" + externalId + ", firstName=" + firstName + ", lastName=" + lastName +
            ", phoneNumber=" + phoneNumber + ", username=" + username + ", billingAddress=" + billingAddress +
            ", shippingAddress=" + shippingAddress + ")"
    }

    /**
     * Booleans go out as ints 1 or 0, and null strings and addresses are accepted. Moving or
     * dropping any line here breaks reading on the other side.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(string)
        dest.writeInt(if (isDefault) 1 else 0)
        dest.writeString(email)
        dest.writeString(externalId)
        dest.writeString(firstName)
        dest.writeString(lastName)
        dest.writeString(phoneNumber)
        dest.writeString(username)
        dest.writeParcelable(billingAddress, flags)
        dest.writeParcelable(shippingAddress, flags)
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<VenmoAccountNonce> = a_2(28)
    }
}
