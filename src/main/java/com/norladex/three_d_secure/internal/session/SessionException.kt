/*
 * Unchecked wrapper for a failure while handling a session.
 */
package com.norladex.three_d_secure.internal.session

internal class SessionException(cause: Throwable) : RuntimeException(cause)
