/*
 * Exception type carrying only a message, unchecked like any RuntimeException.
 */
package com.norladex.three_d_secure.internal.globalpayments

class GlobalPaymentsException(message: String) : RuntimeException(message)
