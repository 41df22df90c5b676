/*
 * Unchecked exception that carries either a text message or a wrapped cause.
 */
package com.norladex.three_d_secure.internal

internal class FrictionlessWithoutFingerprintException : RuntimeException {
    constructor(message: String) : super(message)
    constructor(cause: Throwable) : super(cause)
}
