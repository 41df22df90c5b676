/*
 * Unchecked checkout error whose constructor is visible only within this module.
 */
package com.norladex.three_d_secure.internal.checkout

class CheckoutException internal constructor(message: String)
    : RuntimeException(message)
