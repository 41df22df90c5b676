package threeds.internal

import app.core.ActionDispatcher
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions.log
import com.garvatro.threeds.sessions.data.model.ChannelDataDTO
import com.garvatro.threeds.sessions.data.model.ChannelTypeDTO
import com.garvatro.threeds.sessions.data.model.SdkInterfaceTypeDTO
import com.garvatro.threeds.sessions.data.model.SdkUiElementDTO
import com.garvatro.threeds.sessions.domain.model.ChannelData
import com.garvatro.threeds.sessions.domain.model.SdkInterfaceType
import com.garvatro.threeds.sessions.domain.model.SdkUiElement
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.google.gson.Gson
import com.google.gson.JsonObject

/**
 * Each call logs the request, logs the raw response, then maps it, so a response is logged even if
 * mapping then throws.
 */
internal class SessionsRepository(
    val sessionsRestApi: SessionsApi,
    val gson: Gson,
    val sessionNetworkDataMapper: SessionMapper,
    val emptyNetworkDataMapper: EmptyResultHandler,
) {
    suspend fun createSession(sessionIdentity: SessionIdentity, channelData: ChannelData): Session {
        log(ActionDispatcher(12, sessionIdentity, channelData))

        // Gson returns null for null or empty input, and the !! below then throws
        // NullPointerException. Malformed JSON throws JsonSyntaxException instead.
        val sdkEphemPubKeyJson =
            gson.fromJson(channelData.sdkEphemeralPubJwk, JsonObject::class.java)
        val data = ChannelDataDTO(
            sdkChannel = ChannelTypeDTO.APP,
            sdkAppId = channelData.sdkAppId,
            sdkMaxTimeoutMinutes = channelData.sdkMaxTimeoutMinutes,
            sdkEphemeralPubJwk = sdkEphemPubKeyJson!!,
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

        return sessionsRestApi.collectData(
            sessionSecret = sessionIdentity.sessionSecret,
            correlationId = sessionIdentity.correlationId,
            sessionId = sessionIdentity.sessionId,
            channelDataDTO = data,
        ).also { log(SessionEventCallback(it, 2)) }
            .run { sessionNetworkDataMapper.mapResponse(this) }
    }

    /**
     * The null result comes from emptyNetworkDataMapper.handleEmpty, not from the API call.
     */
    suspend fun fetchSession(sessionIdentity: SessionIdentity): ThreeDSResult? {
        log(SessionRequestHandler(sessionIdentity, 0))

        return sessionsRestApi.completeSession(
            sessionSecret = sessionIdentity.sessionSecret,
            correlationId = sessionIdentity.correlationId,
            sessionId = sessionIdentity.sessionId
        ).also { log(SessionEventCallback(it, 0)) }
            .run { emptyNetworkDataMapper.handleEmpty(this) }
    }

    suspend fun updateSession(sessionIdentity: SessionIdentity): Session {
        log(SessionRequestHandler(sessionIdentity, 1))

        // This uses getSession and maps through the same mapper as createSession, so both return
        // Session.
        return sessionsRestApi.getSession(
            sessionSecret = sessionIdentity.sessionSecret,
            correlationId = sessionIdentity.correlationId,
            sessionId = sessionIdentity.sessionId
        ).also { log(SessionEventCallback(it, 1)) }
            .run { sessionNetworkDataMapper.mapResponse(this) }
    }
}
