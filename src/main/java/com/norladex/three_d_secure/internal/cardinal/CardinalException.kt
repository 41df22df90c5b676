/*
 * Unchecked exception type that carries only a message string.
 */
package com.norladex.three_d_secure.internal.cardinal

internal class CardinalException(message: String) : RuntimeException(message)
