/*
 * Sends the three session requests of a 3DS flow through SessionsApi and turns their responses
 * into domain results. Each method logs a request event, then calls one endpoint with the secret,
 * correlation id and session id from SessionIdentity. It logs the raw response through
 * SessionEventCallback and casts the mapper's output to the expected SessionsResult type. Only
 * createSession sends a body, and it converts domain ChannelData into ChannelDataDTO first.
 */
package threeds.internal

import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.log
import com.garvatro.threeds.sessions.data.model.ChannelDataDTO
import com.garvatro.threeds.sessions.data.model.ChannelTypeDTO
import com.garvatro.threeds.sessions.data.model.SdkInterfaceTypeDTO
import com.garvatro.threeds.sessions.data.model.SdkUiElementDTO
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.sessions.domain.model.SdkInterfaceType
import com.garvatro.threeds.sessions.domain.model.SdkUiElement
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Each method casts the mapper's result to a concrete SessionsResult type that the compiler cannot
 * check, so a mismatched result throws ClassCastException at that cast.
 */
@Suppress("UNCHECKED_CAST")
internal class SessionsRepository(
    val sessionsRestApi: SessionsApi,
    val gson: Gson,
    val sessionNetworkDataMapper: SessionMapper,
    val emptyNetworkDataMapper: EmptyResultHandler,
) {
    suspend fun createSession(sessionIdentity: SessionIdentity, channelData: ChannelData): SessionsResult<Session> {
        // Logged before the JWK is parsed, so the request event is recorded even when the parsing
        // below throws.
        SessionEventLogger.logSessionStart(SdkEventType.UPDATE_SESSION_REQUESTED, sessionIdentity.sessionId, channelData)

        // Malformed JSON makes Gson throw JsonSyntaxException, and a null result makes the !!
        // below throw NullPointerException; both happen before any request is made.
        val sdkEphemPubKeyJson =
            gson.fromJson(channelData.sdkEphemeralPubJwk, JsonObject::class.java)
        // The channel type is fixed to APP. The enum conversions use exhaustive whens, so adding a
        // domain constant stops compilation until it is mapped here.
        val data = ChannelDataDTO(
            channelType = ChannelTypeDTO.APP,
            sdkAppId = channelData.sdkAppId,
            sdkMaxTimeoutMinutes = channelData.sdkMaxTimeoutMinutes,
            sdkEphemeralPubKey = sdkEphemPubKeyJson!!,
            sdkReferenceNumber = channelData.sdkReferenceNumber,
            sdkEncryptedData = channelData.sdkEncryptedData,
            sdkTransactionId = channelData.sdkTransactionId,
            sdkInterfaceType = when (channelData.sdkInterfaceType) {
                SdkInterfaceType.NATIVE -> SdkInterfaceTypeDTO.NATIVE
                SdkInterfaceType.HTML -> SdkInterfaceTypeDTO.HTML
                SdkInterfaceType.BOTH -> SdkInterfaceTypeDTO.BOTH
            },
            sdkUiElements = channelData.sdkUiElements.map { sdkUiElement ->
                when (sdkUiElement) {
                    SdkUiElement.TEXT -> SdkUiElementDTO.TEXT
                    SdkUiElement.SINGLE_SELECT -> SdkUiElementDTO.SINGLE_SELECT
                    SdkUiElement.MULTI_SELECT -> SdkUiElementDTO.MULTI_SELECT
                    SdkUiElement.OOB -> SdkUiElementDTO.OOB
                    SdkUiElement.HTML_OTHER -> SdkUiElementDTO.HTML_OTHER
                }
            },
        )

        // The raw API result is logged before mapping, so the log sees it even if the mapper or
        // the cast then fails.
        return sessionsRestApi.collectData(
            authorization = sessionIdentity.sessionSecret,
            correlationId = sessionIdentity.correlationId,
            sessionId = sessionIdentity.sessionId,
            channelData = data,
        ).also { SessionEventLogger.log(SessionEventCallback(it, 2)) }
            .run { sessionNetworkDataMapper.mapResult(this) as SessionsResult<Session> }
    }

    /**
     * The Unit result comes from emptyNetworkDataMapper, not from the API call.
     */
    suspend fun fetchSession(sessionIdentity: SessionIdentity): SessionsResult<Unit> {
        SessionEventLogger.log(SessionRequestHandler(sessionIdentity, 0))

        // Goes to completeSession with no body, and this is the only method whose response passes
        // through emptyNetworkDataMapper.
        return sessionsRestApi.completeSession(
            authorization = sessionIdentity.sessionSecret,
            correlationId = sessionIdentity.correlationId,
            sessionId = sessionIdentity.sessionId
        ).also { SessionEventLogger.log(SessionEventCallback(it, 0)) }
            .run { emptyNetworkDataMapper.mapResult(this) as SessionsResult<Unit> }
    }

    suspend fun updateSession(sessionIdentity: SessionIdentity): SessionsResult<Session> {
        SessionEventLogger.log(SessionRequestHandler(sessionIdentity, 1))

        // Reads through getSession, sends no body, and maps the response the same way as
        // createSession.
        return sessionsRestApi.getSession(
            authorization = sessionIdentity.sessionSecret,
            correlationId = sessionIdentity.correlationId,
            sessionId = sessionIdentity.sessionId
        ).also { SessionEventLogger.log(SessionEventCallback(it, 1)) }
            .run { sessionNetworkDataMapper.mapResult(this) as SessionsResult<Session> }
    }
}
