/*
 * Unchecked exception that can only be built from a message string.
 */
package com.norladex.three_d_secure.internal

internal class MappingException(message: String) : RuntimeException(message)
