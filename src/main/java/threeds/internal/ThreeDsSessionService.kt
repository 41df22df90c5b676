/*
 * Handles the session calls of an authentication through the sessions API: sending collected
 * device data, closing a session and reading its details. The two methods that return results give
 * back InteractionResult. API failures are mapped by ErrorMapper, and any Exception is logged with
 * the session ID and converted by toFailure. Closing a session returns nothing and only logs
 * problems.
 */
package threeds.internal

import com.garvatro.threeds.domain.model.AuthenticationChannelParameters
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.ChannelDataBuilder
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.sessions.CheckoutSessionsApi
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal class ThreeDsSessionService(
    private val sessionsApi: CheckoutSessionsApi,
    private val channelDataBuilder: ChannelDataBuilder
) {

    suspend fun sendDeviceInformation(
        sessionIdentity: SessionIdentity,
        authenticationParameters: AuthenticationChannelParameters,
        deviceInformationCollector: (ChannelDataBuilder) -> Unit
    ): InteractionResult<Session, AuthenticationError> {
        return try {
            // The injected builder is set up in place. Authentication parameters are set first,
            // then the collector adds device information, and build runs last.
            val channelData = channelDataBuilder.apply {
                withAuthenticationParameters(authenticationParameters)
                // The collector runs after the parameters are set and before build, so whatever it
                // adds ends up in the built channel data.
                deviceInformationCollector.invoke(this)
            }.build()
            // A success wraps the updated session. A failure goes through ErrorMapper rather than
            // the catch block.
            when (val updateSessionResult = sessionsApi.updateSession(
                sessionIdentity = sessionIdentity,
                channelData = channelData
            )) {
                is SessionsResult.Success -> InteractionResult.Success(value = updateSessionResult.result)
                is SessionsResult.Failure -> ErrorMapper.toAuthenticationFailure(updateSessionResult.error)
            }
        } catch (exception: Exception) {
            // Any Exception from building the channel data or from the API call is logged here and
            // returned as a failure instead of being thrown.
            Checkout3DSLogger.logException(
                exception,
                "Error sending device information " + " for session: " + sessionIdentity.sessionId
            )
            exception.toFailure()
        }
    }

    /**
     * Returns Unit either way, so callers get no signal of whether the close succeeded.
     */
    suspend fun completeSession(sessionIdentity: SessionIdentity) {
        try {
            sessionsApi.closeSession(sessionIdentity)
        } catch (exception: Exception) {
            // A failed close is only logged; the flow goes on.
            Checkout3DSLogger.logException(
                exception,
                "Error completing session for session: " + sessionIdentity.sessionId
            )
        }
    }

    suspend fun fetchSessionDetails(sessionIdentity: SessionIdentity): InteractionResult<Session, AuthenticationError> {
        return try {
            // Uses the same mapping as sendDeviceInformation: API failures go through ErrorMapper,
            // and thrown exceptions go to the catch below.
            when (val sessionDetailsResult = sessionsApi.getSessionDetails(sessionIdentity)) {
                is SessionsResult.Success -> InteractionResult.Success(value = sessionDetailsResult.result)
                is SessionsResult.Failure -> ErrorMapper.toAuthenticationFailure(sessionDetailsResult.error)
            }
        } catch (exception: Exception) {
            Checkout3DSLogger.logException(exception,
                "Error getting session details for session: " + sessionIdentity.sessionId
            )
            exception.toFailure()
        }
    }
}
