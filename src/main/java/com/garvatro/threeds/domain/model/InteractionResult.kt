/*
 * Holds either a success value or a failure error, and offers flags to test which one it is.
 */
package com.garvatro.threeds.domain.model

sealed class InteractionResult<out T, out E> {
    val isFailure get() = this is Failure
    val isSuccess get() = this is Success

    val successValue: T
        get() {
            // Reading this on a Failure makes check throw IllegalStateException.
            check(this is Success)
            return value
        }
    val failureValue: E
        get() {
            check(this is Failure)
            return error
        }

    data class Success<T>(val value: T) : InteractionResult<T, Nothing>()
    data class Failure<E>(val error: E) : InteractionResult<Nothing, E>()
}
