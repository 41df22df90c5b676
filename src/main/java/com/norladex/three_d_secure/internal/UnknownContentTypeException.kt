/*
 * Unchecked exception type that carries only a message string.
 */
package com.norladex.three_d_secure.internal

class UnknownContentTypeException(message: String) : RuntimeException(message)
