/*
 * Unchecked exception that carries only a message, so callers need not declare it.
 */
package com.norladex.three_d_secure.internal.v1

class V1ChallengeException(message: String) : RuntimeException(message)
