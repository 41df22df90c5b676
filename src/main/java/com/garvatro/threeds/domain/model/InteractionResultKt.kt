/*
 * Shorthand builders that wrap a value or an error in InteractionResult variants.
 */
package com.garvatro.threeds.domain.model

internal fun <T> asSuccess(value: T) = InteractionResult.Success(value)
internal fun <E> asFailure(error: E) = InteractionResult.Failure(error)
