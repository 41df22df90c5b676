/*
 * Holds the body of a successful network result. Equality compares bodies whatever the type
 * argument, a null body hashes to 0, and toString prints Success(body=...).
 */
package com.garvatro.eventlogger.network.model

public class SuccessResult<out T> internal constructor(
    public val body: T,
) : NetworkModelBase() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SuccessResult<*>) return false
        if (body != other.body) return false
        return true
    }

    override fun hashCode(): Int = body?.hashCode() ?: 0

    override fun toString(): String = "Success(body=$body)"
}
