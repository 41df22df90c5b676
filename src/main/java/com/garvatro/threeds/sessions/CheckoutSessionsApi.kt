package com.garvatro.threeds.sessions

import com.garvatro.eventlogger.CheckoutEventLogger
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.sessions.domain.model.ProtocolVersion
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import predefined.ui.ApiConfig
import threeds.internal.ServiceUrlHolder
import threeds.internal.SessionEventLogger
import threeds.internal.SessionsRepository

/**
 * EMV 3‑D Secure Sessions API Client for Android
 *
 * ### Example usage
 * ```
 * val api = CheckoutSessionsApi(
 *   environment = environment,
 *   supportedProtocolVersions = supportedProtocolVersions,
 *   consumerUserAgent = consumerUserAgent,
 *   logger = logger
 * )
 *
 * lifecycleScope.launch {
 *    val update = api.updateSession(channelData = channelData, sessionIdentity = sessionIdentity)
 *    when (update) {
 *       is SessionsResult.Success<Session> -> update.result
 *       is SessionsResult.Failure -> update.sessionError.toString()
 *    }
 * }
 *
 * lifecycleScope.launch {
 *   val details = api.getSessionDetails(sessionIdentity)
 * }
 *
 * lifecycleScope.launch {
 *    val closure = api.closeSession(sessionIdentity)
 * }
 * ```
 *
 * @property environment The base endpoint of the 3DS Sessions service
 * @property supportedProtocolVersions The list of supported 3DS protocol versions [ProtocolVersion]
 * @property consumerUserAgent consumer user agent
 * @property logger The [CheckoutEventLogger] for internal event logging
 */
internal class CheckoutSessionsApi(
    environment: ServiceUrlHolder,
    supportedProtocolVersions: List<ProtocolVersion>,
    consumerUserAgent: String,
    logger: CheckoutEventLogger,
) {
    // set logger
    init {
        // SessionEventLogger holds one shared logger, so building another CheckoutSessionsApi
        // replaces it for every existing instance. This init block runs before the service
        // property below, so the logger is already set when the repository is built.
        SessionEventLogger.logger = logger
    }
    /**
     * Built once per instance; all three calls share this repository with its Gson and mapper.
     */
    private val service = ApiConfig(environment, supportedProtocolVersions, consumerUserAgent).let { apiConfig ->
        SessionsRepository(
            apiConfig.sessionsLazy.value,
            apiConfig.gson,
            apiConfig.sessionMapperLazy.value,
            apiConfig.emptyResultHandlerLazy.value,
        )
    }

    /**
     * Update session with channel specific data
     * updateSession 3DS Session
     *
     * @param sessionIdentity Information about current active session created with the `session_id` string you received as part of `communications_details`
     * @param channelData Any client-related information required for processing 3DS Sessions
     * @return [SessionsResult]<com.garvatro.threeds.sessions.domain.model.Session, com.garvatro.threeds.sessions.domain.model.SessionError>
     */
    suspend fun updateSession(
        sessionIdentity: SessionIdentity,
        channelData: ChannelData,
    ): SessionsResult<Session> {
        // Delegates to the repository's createSession with both arguments.
        return service.createSession(sessionIdentity, channelData)
    }

    /**
     * Status of active session.
     *
     * @param sessionIdentity Information about current active session created with the `session_id` string you received as part of `communications_details`
     * @return [SessionsResult]<com.garvatro.threeds.sessions.domain.model.Session, com.garvatro.threeds.sessions.domain.model.SessionError>
     */
    suspend fun getSessionDetails(
        sessionIdentity: SessionIdentity,
    ): SessionsResult<Session> {
        // Delegates to the repository's updateSession, which takes only the identity.
        return service.updateSession(sessionIdentity)
    }

    /**
     * Close session by unique session_id
     *
     * @param sessionIdentity Information about current active session created with the `session_id` string you received as part of `communications_details`
     * @return [SessionsResult]<kotlin.Unit, com.garvatro.threeds.sessions.domain.model.SessionError>
     */
    suspend fun closeSession(
        sessionIdentity: SessionIdentity,
    ): SessionsResult<Unit> {
        // Delegates to the repository's fetchSession; a success carries Unit.
        return service.fetchSession(sessionIdentity)
    }

    /**
     * Enables error logging
     */
    fun enableErrorLogging() {
        // Acts on whichever logger was assigned last, which may belong to another instance.
        SessionEventLogger.logger.enableLocalProcessor(MonitoringLevel.ERROR)
    }
}
