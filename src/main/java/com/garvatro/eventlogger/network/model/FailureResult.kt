/*
 * Carries an error message as a network result. Two instances are equal when their messages are
 * equal, hashCode uses the message, and toString prints Failure(errorMessage=...).
 */
package com.garvatro.eventlogger.network.model

internal class FailureResult internal constructor(
    val errorMessage: String,
) : NetworkModelBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is FailureResult) return false
        if (errorMessage != other.errorMessage) return false
        return true
    }

    override fun hashCode(): Int = errorMessage.hashCode()

    override fun toString(): String = "Failure(errorMessage=$errorMessage)"
}
