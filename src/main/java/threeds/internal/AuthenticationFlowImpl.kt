/*
 * Decides the next step of a 3DS session from what the session service returns. runInteraction
 * fetches the session, and processSession sends encrypted device data. Both pass the returned
 * session to handleNextAction. It maps the session's single next action to a completed
 * authentication, a SessionReceived or SessionStarted result, or an error. COLLECT_CHANNEL_DATA
 * leads back into processSession, so the two can alternate for as long as the service keeps asking
 * for channel data.
 */
package threeds.internal

import app.util.ProtocolVersionUtils
import com.garvatro.threeds.domain.model.AuthenticationChannelParameters
import com.garvatro.threeds.domain.model.AuthenticationCompleted
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.InteractionResult
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.domain.model.SessionIdentity
import com.garvatro.threeds.sessions.domain.model.SessionNextAction
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.ensureActive

/**
 * Orchestrates the 3DS authentication flow by interacting with the session services.
 *
 * The flow can carry out two steps in this process:
 * - [processSession] which interacts with the session service to send device information.
 * - [runInteraction] which interacts with the session service to progress the session.
 *
 * When a response is received from the session service, the engine will either:
 * - complete the authentication
 * - start a challenge
 */
internal class AuthenticationFlowImpl(
    private val authenticationSecurityProvider: AcsChallengeProcessor,
    private val authenticationChannelParameters: AuthenticationChannelParameters,
    private val sessionRetriever: ThreeDsSessionService,
    private val sessionDeviceInfoSender: ThreeDsSessionService,
    override val sessionFinaliser: ThreeDsSessionService,
) : AuthenticationFlow {

    /**
     * Processes the session by sending device information and progressing to the next state.
     */
    public suspend fun processSession(
        identity: SessionIdentity,
        session: Session,
    ): AuthenticationStepResult {
        try {
            // This is checked before the processor is reset or any request is sent, so an
            // unsupported version does no work.
            if (!ProtocolVersionUtils.isProtocolSupported(session.protocolVersion)) {
                throw AuthenticationException(
                    sdkErrorCode = InternalError4004.INSTANCE,
                    message = "Session protocol version ${session.protocolVersion} is not valid for next action ${session.nextActions}",
                )
            }

            // The processor is reset before the request, so the device data encrypted below starts
            // from a fresh session state.
            authenticationSecurityProvider.resetSession()
            // The lambda receives a builder and gives it the public key and encryptor from
            // encryptDeviceData. If it runs, a missing dsPublicKey raises IllegalArgumentException
            // from requireNotNull, and a missing directoryServerId raises AuthenticationException
            // with 4047.
            val result = sessionDeviceInfoSender.sendDeviceInformation(
                sessionIdentity = identity,
                authenticationParameters = authenticationChannelParameters,
            ) { builder ->
                authenticationSecurityProvider.encryptDeviceData(
                    requireNotNull(session.dsPublicKey) { "dsPublicKey not available" },
                    session.ds?.directoryServerId ?: throw AuthenticationException(InternalSdkError4047.INSTANCE, "directoryServerId not available"),
                ) { publicKey, encryptor -> builder.withPublicKeyJWK(publicKey).withEncryptor(encryptor) }
            }
            // Throws CancellationException if the coroutine was cancelled while the request ran,
            // so a cancelled flow never acts on the result.
            coroutineContext.ensureActive()
            return when (result) {
                is InteractionResult.Success -> {
                    val session = result.value
                    handleNextAction(identity, session)
                }

                is InteractionResult.Failure -> {
                    // A failed request is passed on as its own error, without further mapping.
                    AuthenticationResultHolder(result.error)
                }
            }
        } catch (exception: ChallengeException) {
            // Only ChallengeException is turned into an error result here; any other exception
            // propagates to the caller.
            return AuthenticationResultHolder(exception.toAuthenticationError())
        }
    }

    /**
     * Runs the flow interaction with the session service by getting the session from the session service
     * and continuing the flow based on provided next actions.
     */
    public override suspend fun runInteraction(
        identity: SessionIdentity,
    ): AuthenticationStepResult {
        // Unlike processSession, nothing is reset or sent here; the current session is only read
        // and routed.
        val notification = sessionRetriever.fetchSessionDetails(identity)
        coroutineContext.ensureActive()
        return when (notification) {
            is InteractionResult.Success -> {
                val session = notification.value
                return handleNextAction(identity, session)
            }

            is InteractionResult.Failure -> {
                AuthenticationResultHolder(notification.error)
            }
        }
    }

    /**
     * Both entry points share this routing, so a change here affects the result after fetching and
     * after sending device data alike.
     */
    internal suspend fun handleNextAction(
        identity: SessionIdentity,
        session: Session,
    ): AuthenticationStepResult {
        // Exactly one next action is required. An empty list or a list of two or more gives error
        // 4005; for example, [AUTHENTICATE, COMPLETE] yields "Expected 1 next action but received
        // 2".
        val nextAction = session.nextActions.singleOrNull()
            ?: return AuthenticationResultHolder(
                AuthenticationError(
                    errorType = AuthenticationErrorType.InternalError,
                    errorCode = InternalSdkError4005.INSTANCE.code,
                    errorDescription = "Expected 1 next action but received ${session.nextActions.size}",
                    errorMessage = InternalSdkError4005.INSTANCE.publicMessage,
                ),
            )

        return when (nextAction) {
            // A missing responseCode is reported as transaction status "N". The transaction id
            // comes from the channel parameters, not from the session.
            SessionNextAction.COMPLETE -> AuthenticationResultHolder(
                AuthenticationCompleted(
                    sdkTransactionId = authenticationChannelParameters.transactionId.toString(),
                    transactionStatus = session.responseCode ?: "N",
                ),
            )

            SessionNextAction.AUTHENTICATE -> {
                try {
                    // AUTHENTICATE is accepted only with PROTOCOL_VERSION_1_0_2. Any other version
                    // throws, and one of the catches below returns that as an error result.
                    if (session.protocolVersion != ThreeDSProtocolVersions.PROTOCOL_VERSION_1_0_2) {
                        throw AuthenticationException(
                            sdkErrorCode = InternalError4004.INSTANCE,
                            message = "Session protocol version ${session.protocolVersion} is not valid for next action ${session.nextActions}",
                        )
                    }

                    // The session is handed on unchanged, and the caller runs the authentication.
                    SessionReceived(session)
                } catch (e: ChallengeException) {
                    // A ChallengeException keeps its own error code. Any other exception is
                    // reported as 4032, with the exception's message as the description.
                    AuthenticationResultHolder(e.toAuthenticationError())
                } catch (e: Exception) {
                    AuthenticationResultHolder(
                        AuthenticationError(
                            errorType = AuthenticationErrorType.InternalError,
                            errorCode = InternalSdkError4032.INSTANCE.code,
                            errorDescription = e.toErrorMessage(),
                            errorMessage = InternalSdkError4032.INSTANCE.publicMessage,
                        ),
                    )
                }
            }

            // Unlike AUTHENTICATE, any version that isProtocolSupported accepts is allowed here,
            // but an encryption key must already be stored.
            SessionNextAction.CHALLENGE_CARDHOLDER -> {
                try {
                    if (!ProtocolVersionUtils.isProtocolSupported(session.protocolVersion)) {
                        throw AuthenticationException(
                            sdkErrorCode = InternalError4004.INSTANCE,
                            message = "Session protocol version ${session.protocolVersion} is not valid for next action ${session.nextActions}",
                        )
                    }

                    // Throws if no key is stored, and the catches below then return an error
                    // result instead of starting the challenge.
                    authenticationSecurityProvider.authenticationDetailsRepository.requireEncryptionKey()
                    SessionStarted(session)
                } catch (e: ChallengeException) {
                    AuthenticationResultHolder(e.toAuthenticationError())
                } catch (e: Exception) {
                    AuthenticationResultHolder(
                        AuthenticationError(
                            errorType = AuthenticationErrorType.InternalError,
                            errorCode = InternalSdkError4032.INSTANCE.code,
                            errorDescription = e.toErrorMessage(),
                            errorMessage = InternalSdkError4032.INSTANCE.publicMessage,
                        ),
                    )
                }
            }

            // The service wants device data again, so processSession resends it and routes
            // whatever session comes back, possibly recursing again.
            SessionNextAction.COLLECT_CHANNEL_DATA -> {
                processSession(identity, session)
            }

            // Next actions that the SDK does not handle
            SessionNextAction.UNEXPECTED,
            SessionNextAction.ISSUER_FINGERPRINT,
            SessionNextAction.REDIRECT_CARDHOLDER,
            -> {
                // These known actions are deliberately rejected with 4004 rather than handled.
                AuthenticationResultHolder(
                    AuthenticationError(
                        errorType = AuthenticationErrorType.InternalError,
                        errorCode = InternalError4004.INSTANCE.code,
                        errorDescription = "Unexpected next action detected",
                        errorMessage = InternalError4004.INSTANCE.publicMessage,
                    ),
                )
            }
        }
    }
}
