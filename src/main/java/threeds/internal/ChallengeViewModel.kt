/*
 * Runs a 3DS challenge from start to a final result and exposes two LiveData streams:
 * resultLiveData for the overall status and uiStateLiveData for which challenge screen, if any,
 * should be shown. Construction posts a processing state and launches the start of authentication
 * on the IO dispatcher under the shared challenge Job. Each user action enters through
 * performChallengeOperation, which clears the screen state, builds a protocol request from the
 * repository's challenge parameters, sends it through the interactor and maps the reply into
 * either another challenge screen or a final result. A separate timer Job runs onChallengeTimeout,
 * which cancels the challenge Job and publishes a timeout error unless a result is already
 * complete. completeAuthentication cancels that timer and resets the session, so the two paths end
 * each other.
 */
package threeds.internal

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.garvatro.eventlogger.CheckoutEventLoggerExtensions
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threeds.data.acs.OOBAppUrlIndicator
import com.garvatro.threeds.domain.error.AuthenticationProcessErrorCode
import com.garvatro.threeds.domain.model.AuthenticationChallengeResult
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.domain.model.AuthenticationErrorType
import com.garvatro.threeds.domain.model.AuthenticationResult
import com.garvatro.threeds.domain.model.CancelChallengeRequest
import com.garvatro.threeds.domain.model.HtmlChallengeCompleteRequest
import com.garvatro.threeds.domain.model.InitialChallengeRequest
import com.garvatro.threeds.domain.model.NativeChallengeCompleteRequest
import com.garvatro.threeds.domain.model.OobChallengeCompleteRequest
import com.garvatro.threeds.domain.model.ResendChallengeRequest
import com.garvatro.threeds.domain.model.ThreeDS1ChallengeRequest
import com.garvatro.threeds.domain.model.UICustomization
import com.garvatro.threeds.sessions.domain.model.Session
import com.garvatro.threeds.sessions.standalonedochallenge.data.ChallengeParametersTaskExecutor
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.util.ProtocolVersionUtils
import app.bridge3.ChallengeAction
import java.util.Locale
import java.util.concurrent.TimeUnit

/**
 * ViewModel responsible for managing the challenge flow of 3DS1 and 3DS2 authentications.
 */
internal class ChallengeViewModel(
    /**
     * The UI customization settings for the challenge interface.
     */
    val uiCustomization: UICustomization?,

    /**
     * The locale.
     */
    locale: Locale,

    /**
     * The card scheme of the payment method.
     */
    internal val cardScheme: CardScheme?,

    /**
     * Repository for accessing authentication details required for the challenge.
     */
    internal val authenticationDetailsRepository: AuthenticationDetailsRepository,

    /**
     * Interactor for handling challenge interactions (e.g., sending requests and completing challenges).
     */
    internal val challengeInteractor: ChallengeFlowHandler,

    /**
     * Mapper for converting UiChallenge data into a format suitable for the UI.
     */
    internal val uiChallengeDataMapper: ChallengeMapper,

    /**
     * Optional interactor for handling 3DS1 challenge results.
     */
    private val threeDS1Interactor: ChallengeInteractionMapper? = null,

    /**
     * Mapper for converting 3DS1 UI challenge data into a format suitable for the UI.
     */
    internal val threeDS1UiChallengeDataMapper: ChallengeResultMapper,

    /**
     * Challenge timeout in milliseconds.
     */
    internal val timeoutMillis: Long,

    /**
     * Optional authentication flow; when present, authentication is started with it.
     */
    internal val authenticationFlow: AuthenticationFlow? = null,

    /**
     * Optional executor for challenge parameter tasks.
     */
    internal val challengeParametersExecutor: ChallengeParametersTaskExecutor? = null
) : ViewModel() {
    
    /**
     * Extra wait of 2000 ms in onChallengeTimeout, applied only when authenticationFlow is
     * non-null and the message version is a supported protocol other than 1.0.2.
     */
    private val oobStartupDelayMillis = 2000L
    internal val oobTransitionPollIntervalMillis = 1000L
    
    /**
     * Parent Job of every timeout coroutine; it is created on first access, and
     * completeAuthentication cancels it so a finished authentication stops any pending timeout.
     */
    private val timerScope = lazy {
        Job()
    }

    /**
     * Parent Job of every IO coroutine launched here, cancelled by onChallengeTimeout; a cancelled
     * Job never becomes active again, so anything launched under it after a timeout is cancelled
     * at once.
     */
    private val challengeScope = lazy {
        Job()
    }

    /**
     * Overall status, moving from idle to processing to AuthenticationComplete; onChallengeTimeout
     * reads it to decide whether expiry still matters.
     */
    val resultLiveData = MutableLiveData<AuthenticationStatus>()
    /**
     * Screen to show; NoneState means no challenge is waiting for input, and
     * performChallengeOperation refuses actions in that state.
     */
    val uiStateLiveData = MutableLiveData<ChallengeResultSource>()

    /**
     * Both LiveData values are set with setValue, which LiveData only allows on the main thread,
     * so the ViewModel must be built there.
     */
    init {
        resultLiveData.value = IdleState.INSTANCE

        uiStateLiveData.value = NoneState.INSTANCE
        if (authenticationFlow != null) {
            Checkout3DSLogger.f("startAuthentication")
            resultLiveData.value = ProcessingState(cardScheme, true)
            viewModelScope.launch(Dispatchers.IO + challengeScope.value) {
                performAuthenticationFlow()
            }
        } else {
            Checkout3DSLogger.f("startStandAloneDoChallengeAuthentication")
            resultLiveData.value = ProcessingState(cardScheme, true)
            viewModelScope.launch(Dispatchers.IO + challengeScope.value) {
                // Without an executor no state is posted: it then stays Processing with NoneState.
                startStandAloneChallenge()
            }
        }
    }

    /**
     * 3DS1 path: starts a timer, copies the session's identifiers into the repository, waits for
     * the 3DS1 interactor's result and maps it into a screen or final state.
     */
    internal suspend fun startChallenge(session: Session): BaseSdkModel {
        Checkout3DSLogger.f("onStart3DS1Challenge")
        // Seven minutes gives 420,000 ms; this path uses that fixed value, not timeoutMillis.
        val challengeTimeoutMillis = TimeUnit.MINUTES.toMillis(7)
        // Start Timer
        startChallengeTimer(challengeTimeoutMillis)

        authenticationDetailsRepository.messageVersion =  session.protocolVersion
        authenticationDetailsRepository.threeDsServerTransactionId = session.transactionId
        // The DS transaction id is overwritten only when present, and the three ACS fields only
        // together when acs is non-null; otherwise earlier repository values remain.
        session.ds?.transactionId?.let { authenticationDetailsRepository.dsTransactionId = it }
        session.acs?.let {
            authenticationDetailsRepository.acsTransactionId = it.transactionId
            authenticationDetailsRepository.acsPublicKey = it.publicKey
            authenticationDetailsRepository.acsUrl = it.url
        }
        // Marks the repository as a 3DS1 session before the interactor is called.
        authenticationDetailsRepository.isThreeDS1 = true


        val result = threeDS1Interactor?.awaitChallengeResult(
            request = ThreeDS1ChallengeRequest(
                session.links?.acsUrl,
                session.paReq,
                session.transactionId,
                session.links?.termUrl
            )
        )
        // When threeDS1Interactor is null the result is null and the !! throws a
        // NullPointerException.
        return (if(result != null) mapChallengeResult(result) else null)!!
    }

    /**
     * Uses postValue, so it may be called from the IO coroutines; if several values are posted
     * before the main thread runs, LiveData delivers only the last.
     */
    internal fun postUiState(challengeOutcome: BaseSdkModel) {
        when (challengeOutcome) {
            is ChallengeRequired -> {

                val challengeData = challengeOutcome.challengeData
                // Picks the screen by the challenge data's type, each starting with the background
                // flag false; unknown data types fall back to NoneState, which blocks further
                // actions.
                uiStateLiveData.postValue(when (challengeData) {
                    is ChallengeDataBase -> DisplayNativeChallenge(challengeData, challengeViewWasSentToBackground = false)
                    is HtmlChallengeData -> DisplayHtmlChallenge(challengeData, challengeViewWasSentToBackground = false)
                    // Mapped 3DS1 challenge
                    is ThreeDS1ChallengeData -> Display3DS1Challenge(challengeData, challengeViewWasSentToBackground = false)
                    // Fallback for any other challenge data
                    else -> NoneState.INSTANCE
                })
            }
            is AuthenticationResultState -> {
                authenticationDetailsRepository.logState("Authentication Finished")
                // A final result leaves uiStateLiveData untouched; it still holds the NoneState
                // set before the request.
                resultLiveData.postValue(AuthenticationComplete(challengeOutcome.result))
            }
            else -> {}
        }
    }

    /**
     * Both challenge kinds become ChallengeRequired through their own mapper, while a finished
     * flow goes through completeAuthentication so the timer and session are cleared before the
     * result is returned.
     */
    private suspend fun mapChallengeResult(result: AuthenticationChallengeResult): BaseSdkModel {
        Checkout3DSLogger.f("onAuthenticationChallengeResultReceived: $result")
        authenticationDetailsRepository.logState("Authentication Updated")
        return when (result) {
            is AuthenticationChallengeResult.ThreeDS2ChallengeReceived -> {
                val challengeData = with(uiChallengeDataMapper) { map(result.challenge) }
                ChallengeRequired(challengeData)
            }

            is AuthenticationChallengeResult.ThreeDS1ChallengeReceived -> {
                val challengeData = with(threeDS1UiChallengeDataMapper) { map(result.challenge) }
                ChallengeRequired(challengeData)
            }

            is AuthenticationChallengeResult.ChallengeFlowComplete -> completeAuthentication(
                result.result
            )
        }
    }
    /**
     * Reading timerScope.value creates the Job if no timer was ever started; cancelling it then
     * stops every timer launched under it, so onChallengeTimeout cannot fire after completion.
     */
    internal suspend fun completeAuthentication(result: AuthenticationResult): BaseSdkModel {
        with (Checkout3DSLogger) {
            f("cancelChallengeTimer")
        }
        with(timerScope) {
            if (value.isActive) {
                value.cancel(CancellationException("Authentication complete"))
            }
        }

        // Runs before the result object is returned, so the repository is already cleaned when
        // postUiState publishes the result.
        resetSession()
        return AuthenticationResultState(result)
    }

    /**
     * Logs the HTML error as an ERROR-level event, sends an error built from the current challenge
     * parameters and that event's error data to the interactor, and then ends authentication with
     * the event turned into an AuthenticationError.
     */
    private suspend fun handleChallengeError(error: InvalidHtmlChallenge): BaseSdkModel {
        Checkout3DSLogger.f("reportChallengeError: $error")

        val challengeErrorEvent = CheckoutEventLoggerExtensions.log(
            with(uiChallengeDataMapper) { toChallengeErrorEvent(error) },
            MonitoringLevel.ERROR
        )
        val mappedChallengeError = with(uiChallengeDataMapper) {
            buildChallengeError(
                authenticationDetailsRepository.toChallengeParameters(),
                challengeErrorEvent.errorData
            )
        }
        challengeInteractor.handleChallengeError(mappedChallengeError)
        // The final state comes from the logged event, not from anything the interactor returns.
        return completeAuthentication(challengeErrorEvent.toAuthenticationError())
    }

    /**
     * Reads the challenge parameters once and builds one request type per operation; every request
     * carries the same six identifiers and counters, and only the extra payload differs.
     */
    internal suspend fun handleChallengeAction(challengeOperation: BaseAppStateHolder): BaseSdkModel {
        Checkout3DSLogger.f("doChallengeAction: $challengeOperation")

        val challengeParameters = authenticationDetailsRepository.toChallengeParameters()

        val challengeRequest = with(uiChallengeDataMapper) {
            when (challengeOperation) {
                is StartMessage -> {
                        // The bridging message extension is only added when requested
                        val shouldBridge: Boolean? = challengeOperation.isBridgeMessageExtensionSupported

                        // The message-extension list is added only when
                        // isBridgeMessageExtensionSupported is exactly true; false or null sends
                        // null.
                        InitialChallengeRequest(
                            challengeParameters.threeDsServerTransactionId,
                            challengeParameters.acsTransactionId,
                            challengeParameters.messageVersion,
                            challengeParameters.sdkTransactionId,
                            challengeParameters.sdkCounterStoA,
                            challengeParameters.threeDsRequestorAppURL,
                            if (shouldBridge == true) {
                                // A single-element list holding the OOB extension built from
                                // OOBAppUrlIndicator.SUPPORTED.
                                listOf(
                                    with(OOBAppUrlIndicator.SUPPORTED) {
                                        oobRequestExtension()
                                    }
                                )
                            } else null
                        )
                    }

                is StubState ->
                    CancelChallengeRequest(
                        challengeParameters.threeDsServerTransactionId,
                        challengeParameters.acsTransactionId,
                        challengeParameters.messageVersion,
                        challengeParameters.sdkTransactionId,
                        challengeParameters.sdkCounterStoA,
                        challengeParameters.threeDsRequestorAppURL
                    )

                is DefaultConfigHolder ->
                    ResendChallengeRequest(
                        challengeParameters.threeDsServerTransactionId,
                        challengeParameters.acsTransactionId,
                        challengeParameters.messageVersion,
                        challengeParameters.sdkTransactionId,
                        challengeParameters.sdkCounterStoA,
                        challengeParameters.threeDsRequestorAppURL
                    )

                is SubmitHtmlResponse ->
                    HtmlChallengeCompleteRequest(
                        challengeParameters.threeDsServerTransactionId,
                        challengeParameters.acsTransactionId,
                        challengeParameters.messageVersion,
                        challengeParameters.sdkTransactionId,
                        challengeParameters.sdkCounterStoA,
                        challengeParameters.threeDsRequestorAppURL,
                        challengeOperation.htmlResponseData
                    )

                is SubmitNativeResponse ->
                    NativeChallengeCompleteRequest(
                        challengeParameters.threeDsServerTransactionId,
                        challengeParameters.acsTransactionId,
                        challengeParameters.messageVersion,
                        challengeParameters.sdkTransactionId,
                        challengeParameters.sdkCounterStoA,
                        challengeParameters.threeDsRequestorAppURL,
                        challengeOperation.challengeDataEntry,
                        challengeOperation.whitelistingDataEntry
                    )

                is ContinueOobChallenge ->
                    OobChallengeCompleteRequest(
                        challengeParameters.threeDsServerTransactionId,
                        challengeParameters.acsTransactionId,
                        challengeParameters.messageVersion,
                        challengeParameters.sdkTransactionId,
                        challengeParameters.sdkCounterStoA,
                        challengeParameters.threeDsRequestorAppURL,
                        challengeOperation.messageExtension,
                        challengeOperation.whitelistingDataEntry
                    )

                else -> throw NoWhenBranchMatchedException()
            }
        }

        // The reply can be another challenge screen or the end of the flow; mapChallengeResult
        // decides which.
        val result = challengeInteractor.sendChallengeRequest(challengeRequest)
        return mapChallengeResult(result)
    }
    /**
     * coroutineScope suspends until the launched SessionIdentityFetcher block finishes, so
     * repository cleanup always runs after it; without an authentication flow, cleanup runs at
     * once.
     */
    internal suspend fun resetSession() {
        if (authenticationFlow != null) {
            // Lets the authentication flow finish its own cleanup first
            coroutineScope {
                launch(block = SessionIdentityFetcher(this@ChallengeViewModel))
            }
        }
        authenticationDetailsRepository.cleanup()
    }

    /**
     * The 3DS1 page's result message, posted from the web view's JavaScript bridge thread, ends the
     * authentication on the IO dispatcher.
     */
    internal fun onHandleChallengeResultResponse(context: Context, cres: String) {
        // Runs under challengeScope, so a timeout that cancels the challenge also stops this
        // result handling.
        viewModelScope.launch(Dispatchers.IO + challengeScope.value) {
            sessionAuthenticationCoroutine(cres)
        }
    }

    /**
     * Each call launches one more timer under timerScope, so a single cancel stops all of them;
     * running on Main lets onChallengeTimeout set LiveData values directly.
     */
    internal fun startChallengeTimer(timeout: Long) {
        Checkout3DSLogger.f("startChallengeTimer (Timeout: ${timeout}ms")

        with(viewModelScope) {
            launch(Dispatchers.Main + timerScope.value) {
                delay(timeout)
                onChallengeTimeout()
            }
        }
    }

    /**
     * Must be called on the main thread because it reads and sets LiveData with value.
     */
    fun performChallengeOperation(challengeOperation: ChallengeAction) {
        val currentState = uiStateLiveData.value
        // NoneState means a request is already in flight or nothing is shown, so a second tap
        // before the reply arrives is ignored here.
        if (currentState == NoneState.INSTANCE) {
            Checkout3DSLogger.f("Warning: Attempting to perform ChallengeOperation in state ${uiStateLiveData.value}")
            return
        }

        // Cleared before launching, which is what makes that guard reject duplicates until
        // postUiState shows the next screen.
        uiStateLiveData.value = NoneState.INSTANCE

        resultLiveData.value = ProcessingState()


        with(viewModelScope) {
            launch(Dispatchers.IO + challengeScope.value) {
                // InvalidHtmlChallenge takes the error path; any other ChallengeAction is cast to
                // BaseAppStateHolder, and one that is not a BaseAppStateHolder throws
                // ClassCastException inside the coroutine.
                val challengeOutcome = if (challengeOperation is InvalidHtmlChallenge) {
                    handleChallengeError(challengeOperation)
                } else {
                    handleChallengeAction(challengeOperation as BaseAppStateHolder)
                }
                postUiState(challengeOutcome)
            }
        }
    }

    /**
     * Publishes a timeout error and stops in-flight work; for example, if AuthenticationComplete
     * is already set when the delay ends, it only logs and returns.
     */
    internal suspend fun onChallengeTimeout() {
        with(resultLiveData) {
            if (value is AuthenticationComplete || value is IdleState
            ) {
                Checkout3DSLogger.f("Challenge timer expiry ignored in state $value")
                return
            }
        }

        Checkout3DSLogger.f("cancelAuthenticationProcess")
        if (challengeScope.value.isActive) {
            // The cancellation message carries the E1003 code, so coroutines under challengeScope
            // end with that cause.
            challengeScope.value.cancel(CancellationException(AuthenticationProcessErrorCode.E1003_Challenge_timeout.code))
        }

       

        // For protocol version 1.0.2, explicitly clear the session
        with(authenticationDetailsRepository) {
            // Version 1.0.2 cleans the repository directly; a supported version with an
            // authentication flow waits 2000 ms instead; any other version does neither.
            if (messageVersion == ThreeDSProtocolVersions.PROTOCOL_VERSION_1_0_2) {
                cleanup()
            } else if (messageVersion != null && ProtocolVersionUtils.isProtocolSupported(messageVersion!!)) {
                // Supported bridging protocols wait before the timeout error is published
                coroutineScope {
                    authenticationFlow?.let {
                        delay(oobStartupDelayMillis)
                    }
                }
            }
        }

        // Get the error object associated with the timeout
        val errorCode = AuthenticationProcessErrorCode.E1003_Challenge_timeout
        // Built from the E1003 code and its public message, typed as an authentication process
        // error.
        val timeoutError = AuthenticationError(
            errorType = AuthenticationErrorType.AuthenticationProcessError,
            errorCode = errorCode.code,
            errorMessage = errorCode.publicMessage
        )
        // Clearing the screen first blocks further actions before the final result is published.
        uiStateLiveData.value = NoneState.INSTANCE
        resultLiveData.value = AuthenticationComplete(timeoutError)
    }
}
