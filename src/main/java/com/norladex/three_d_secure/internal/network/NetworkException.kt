/*
 * Wraps any failure from a network call as an unchecked exception.
 */
package com.norladex.three_d_secure.internal.network

internal class NetworkException(cause: Throwable) : RuntimeException(cause)
