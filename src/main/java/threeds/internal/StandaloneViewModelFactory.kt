/*
 * Keeps, in one shared instance, the state needed to build a ChallengeViewModel for a standalone
 * challenge, and serves that state through StandaloneAuthenticationDetails. Callers set
 * routerSecondary and then call initialise, which asks it for the authentication details
 * repository and the security provider. configParameters, internalChallengeParameters and the
 * timeout are set separately. create reads all of this at call time and wires a sender, flow
 * handler, result mapper and parameters executor into the view model. reset clears most of the
 * state for the next session.
 */
package threeds.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import com.garvatro.threeds.domain.model.AuthenticationChannelParameters
import com.garvatro.threeds.sessions.standalonedochallenge.data.ChallengeParametersTaskExecutor
import com.garvatro.threeds.sessions.standalonedochallenge.models.RequestChallengeParameters
import com.garvatro.threeds.standalone.api.StandaloneAuthenticationDetails
import com.garvatro.threeds.standalone.dochallenge.models.InternalChallengeParameters
import com.garvatro.threeds.standalone.models.ConfigParameters
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import java.util.concurrent.TimeUnit

internal class StandaloneViewModelFactory : ViewModelProvider.Factory,
    StandaloneAuthenticationDetails {
    /**
     * Must be assigned before initialise. If it is null at that point, initialise stores the
     * parameters but leaves the repository and security provider null, and create later throws.
     */
    var routerSecondary: ServiceComponents? = null
    private var checkout3DSParameters: Checkout3DSParameters? = null
    override lateinit var configParameters: ConfigParameters
    override var internalChallengeParameters: InternalChallengeParameters? = null
    /**
     * Stays -1 until setTimeOut is called. create converts minutes to milliseconds, so 5 gives
     * 300000 and the default -1 gives -60000.
     */
    private var challengeTimeoutMinutes = -1
    private var authenticationDetailsRepository: AuthenticationDetailsRepository? = null
    override var authenticationSecurityProvider: AcsChallengeProcessor? = null

    override fun initialise(checkout3DSParameters: Checkout3DSParameters) {
        this.checkout3DSParameters = checkout3DSParameters
        routerSecondary?.let {
            val securityOptions = it.createAuthenticationDetails(
                checkout3DSParameters.sessionSecret,
                checkout3DSParameters.sessionId,
                checkout3DSParameters.correlationId
            )
            authenticationDetailsRepository = securityOptions
            authenticationSecurityProvider =
                it.createSecurityProvider(securityOptions)
        }
    }

    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // isAssignableFrom also accepts any supertype of ChallengeViewModel, such as ViewModel
        // itself; unrelated classes get an IllegalArgumentException.
        if (modelClass.isAssignableFrom(ChallengeViewModel::class.java)) {
            // A missing service is reported as an AuthenticationException, while the other missing
            // pieces below fail through requireNotNull with an IllegalArgumentException.
            // configParameters has no check and throws if it was never assigned.
            val service = routerSecondary ?: run {
                throw AuthenticationException(
                    InternalSdkError4011.INSTANCE,
                    "Standalone3DSService is not initialized."
                )
            }

            val paramsSnapshot = requireNotNull(checkout3DSParameters) {
                "checkout3DSParameters not initialised"
            }

            val configSnapshot = configParameters
            val internalParams = requireNotNull(internalChallengeParameters) {
                "internalChallengeParameters not initialised"
            }
            val requestRepository = requireNotNull(authenticationDetailsRepository) {
                "authenticationDetailsRepository not initialised"
            }
            val acsProcessor = requireNotNull(authenticationSecurityProvider) {
                "authenticationSecurityProvider not initialised"
            }

            // Matches the scheme string to an enum entry name ignoring case; with no match, the
            // card scheme is null.
            val schemeSnapshot =
                CardScheme.entries.firstOrNull { it.name.equals(paramsSnapshot.scheme, ignoreCase = true) }
            val timeout = TimeUnit.MINUTES.toMillis(challengeTimeoutMinutes.toLong())

            // The sender wraps the ACS processor, and the flow handler pairs it with the same
            // repository the view model receives.
            val headerSeparator = ChallengeSender(acsProcessor)
            val challengeRequestManager = ChallengeFlowHandler(requestRepository, headerSeparator)
            val json = service.gson
            val responseParser = ChallengeResultMapper(json)
            // Copies the message version and DS root certificates from the config, and the ACS
            // identifiers and signed content from the internal parameters, all as they stand at
            // this call.
            val challengeParameters = RequestChallengeParameters(
                messageVersion = configSnapshot.messageVersion,
                directoryServerRootCertificates = configSnapshot.directoryServerData.directoryServerRootCertificates,
                threeDSServerTransactionID = internalParams.threeDSServerTransactionID,
                acsTransactionID = internalParams.acsTransactionID,
                acsRefNumber = internalParams.acsRefNumber,
                acsSignedContent = internalParams.acsSignedContent,
            )
            val supportedProtocolVersions =
                ThreeDSProtocolVersions.supportedProtocolVersions
            val callExecutor =
                ChallengeParametersTaskExecutor(challengeParameters, service.environment, supportedProtocolVersions, "checkout-sdk-3ds-android/3.4.2")

            // authenticationFlow is always null here; the service supplies the UI customisation,
            // locale and UI challenge data mapper.
            val returnViewModel = ChallengeViewModel(
                uiCustomization = service.uiCustomization,
                locale = service.locale,
                cardScheme = schemeSnapshot,
                authenticationDetailsRepository = requestRepository,
                challengeInteractor = challengeRequestManager,
                uiChallengeDataMapper = service.securityOptions,
                threeDS1UiChallengeDataMapper = responseParser,
                timeoutMillis = timeout,
                authenticationFlow = null,
                challengeParametersExecutor = callExecutor
                )
            return returnViewModel as T
        } else {
            throw IllegalArgumentException("Unknown view model class: $modelClass")
        }
    }

    /**
     * A string template renders a null repository as the text "null", so this property never
     * returns null.
     */
    override val sdkTransactionId: String
        get() = "${authenticationDetailsRepository?.transactionId}"

    override val authenticationChannelParameters: AuthenticationChannelParameters
        get() {
            // Throws NullPointerException when the repository or its parameters are null, so read
            // this only after initialise has run with routerSecondary set.
            return authenticationDetailsRepository?.authenticationChannelParameters!!
        }


    /**
     * configParameters and internalChallengeParameters are not cleared and keep their last values.
     */
    override fun reset() {
        routerSecondary = null
        checkout3DSParameters = null
        challengeTimeoutMinutes = -1
        authenticationDetailsRepository = null
        authenticationSecurityProvider = null
    }

    override fun setTimeOut(timeoutMinutes: Int) {
        challengeTimeoutMinutes = timeoutMinutes
    }

    companion object {
        /**
         * Created eagerly and shared by all callers; its state carries over between uses until
         * reset.
         */
        val instance: StandaloneViewModelFactory = StandaloneViewModelFactory()
    }
}
