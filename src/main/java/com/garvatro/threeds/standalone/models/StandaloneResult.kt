/*
 * Holds either a Success value or a Failure error; because each case fills the other type
 * parameter with Nothing, either one fits any StandaloneResult<T, E>.
 */
package com.garvatro.threeds.standalone.models

sealed class StandaloneResult<out T, out E> {
    data class Success<out T>(val value: T) : StandaloneResult<T, Nothing>()
    data class Failure<out E>(val error: E) : StandaloneResult<Nothing, E>()
}
