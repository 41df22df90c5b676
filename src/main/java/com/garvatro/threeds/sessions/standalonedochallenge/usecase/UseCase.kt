/*
 * Functional contract turning input D into result T; execute may throw SessionError.
 */
package com.garvatro.threeds.sessions.standalonedochallenge.usecase

import com.garvatro.threeds.sessions.domain.model.SessionError

internal fun interface UseCase<D, T> {
    @Throws(SessionError::class)
    fun execute(input: D): T
}
