/*
 * Unchecked exception with only a message, adding nothing beyond RuntimeException.
 */
package com.norladex.three_d_secure.internal.adyen

class AdyenException(message: String) : RuntimeException(message)
