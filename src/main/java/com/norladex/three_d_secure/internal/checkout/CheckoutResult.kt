/*
 * Outcome of a checkout step: success, or failure with message.
 */
package com.norladex.three_d_secure.internal.checkout

sealed interface CheckoutResult {
    object Success : CheckoutResult
    data class Failure(val message: String) : CheckoutResult
}
