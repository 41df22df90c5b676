/*
 * Builds an ApiConfig from the environment, supported protocol versions and user agent. It uses
 * that config to assemble a ChallengeParametersProcessor, which is given the config's signed
 * content verifier and a KeyMapper. The processor serves as the use case inside a repository that
 * is bound to the request parameters. Results are then fetched through that repository.
 */
package com.garvatro.threeds.sessions.standalonedochallenge.data

import com.garvatro.threeds.sessions.data.mapper.KeyMapper
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.garvatro.threeds.sessions.standalonedochallenge.models.ProcessedChallengeParameters
import com.garvatro.threeds.sessions.standalonedochallenge.models.RequestChallengeParameters
import predefined.ui.ApiConfig
import threeds.internal.ChallengeParametersProcessor
import threeds.internal.ServiceUrlHolder

internal class ChallengeParametersTaskExecutor(
    params: RequestChallengeParameters,
    environment: ServiceUrlHolder,
    supportedProtocolVersions: List<ProtocolVersion>,
    userAgent: String,
) {

    /**
     * run makes the ApiConfig the receiver, so signedContentVerifierLazy is read from it; the
     * config itself is not kept in a field.
     */
    private val repository: ChallengeParametersRepositoryImpl =
        ApiConfig(
            environment = environment,
            supportedProtocolVersions = supportedProtocolVersions,
            consumerUserAgent = userAgent
        ).run {
            // Reading signedContentVerifierLazy.value forces initialization during construction
            // rather than on the first request.
            ChallengeParametersRepositoryImpl(
                params,
                ChallengeParametersProcessor(
                    signedContentVerifierLazy.value,
                    KeyMapper()
                )
            )
        }


    /**
     * Each call runs the processor again on the same construction-time parameters; nothing is
     * cached here.
     */
    suspend fun getChallengeParametersResult(): SessionsResult<ProcessedChallengeParameters> {
        return repository.getProcessedDoChallengeParameters()
    }
}
