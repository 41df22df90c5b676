/*
 * Gson-mapped payload carrying a single deviceChannel string for checkout authentication without
 * fingerprint.
 */
package com.norladex.three_d_secure.internal.checkout.frictionless

import com.google.gson.annotations.SerializedName

data class CheckoutWithoutFingerprintAuthenticationDTO(@SerializedName("deviceChannel") val deviceChannel: String)
