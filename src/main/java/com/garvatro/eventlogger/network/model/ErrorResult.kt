/*
 * Wraps a thrown cause as a network result. Equality and hashCode depend only on the cause, and
 * toString prints Error(cause=...).
 */
package com.garvatro.eventlogger.network.model

internal class ErrorResult internal constructor(
    val cause: Throwable,
) : NetworkModelBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ErrorResult) return false
        if (cause != other.cause) return false
        return true
    }

    override fun hashCode(): Int = cause.hashCode()

    override fun toString(): String = "Error(cause=$cause)"
}
