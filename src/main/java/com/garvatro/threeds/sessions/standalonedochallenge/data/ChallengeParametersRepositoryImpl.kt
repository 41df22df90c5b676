/*
 * Runs the injected use case on request parameters fixed at construction and turns the outcome
 * into a SessionsResult. A returned value becomes Success, and a thrown SessionError becomes
 * Failure. Any other throwable is not caught and reaches the caller.
 */
package com.garvatro.threeds.sessions.standalonedochallenge.data

import com.garvatro.threeds.sessions.domain.model.SessionError
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.garvatro.threeds.sessions.standalonedochallenge.models.ProcessedChallengeParameters
import com.garvatro.threeds.sessions.standalonedochallenge.models.RequestChallengeParameters
import com.garvatro.threeds.sessions.standalonedochallenge.usecase.UseCase

internal class ChallengeParametersRepositoryImpl(
    private val requestChallengeParameters: RequestChallengeParameters,
    private val processDoChallengeParametersUseCase: UseCase<RequestChallengeParameters, ProcessedChallengeParameters>
) {

    suspend fun getProcessedDoChallengeParameters(): SessionsResult<ProcessedChallengeParameters> {
        return try {
            val result = processDoChallengeParametersUseCase.execute(requestChallengeParameters)
            SessionsResult.Success(result)
        } catch (e: SessionError) {
            // Builds a new SessionError with the caught error's code and message, and passes the
            // caught error along as the third argument.
            SessionsResult.Failure(SessionError(e.sdkErrorCode, e.message, e))
        }
    }

}
