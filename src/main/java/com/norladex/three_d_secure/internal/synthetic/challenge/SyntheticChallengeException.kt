/*
 * Unchecked exception for synthetic challenge failures that carries only a message.
 */
package com.norladex.three_d_secure.internal.synthetic.challenge

internal class SyntheticChallengeException(
    message: String
) : RuntimeException(message)
