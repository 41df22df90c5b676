/*
 * Builds a ChallengeViewModel and its whole dependency graph from the active session components
 * and the checkout parameters. Each create call makes a new authentication details repository,
 * which also draws a new transaction id on the components. It also builds a new security provider,
 * challenge sender, session service, flow, timer and HTTP client, so two view models share only
 * what the components cache lazily. The service must be initialised first; otherwise create throws
 * AuthenticationException. Any class that ChallengeViewModel cannot be assigned to is rejected
 * with IllegalArgumentException.
 */
package threeds.internal

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import app.imagecache.ChallengeTimer
import com.garvatro.threeds.sessions.CheckoutSessionsApi
import com.garvatro.threedsobfuscation.Checkout3DSLogger
import com.garvatro.threedsobfuscation.Checkout3DSParameters
import java.util.concurrent.TimeUnit
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import retrofit2.converter.scalars.ScalarsConverterFactory

internal class CheckoutViewModelFactory(private val checkout3DSParameters: Checkout3DSParameters) : ViewModelProvider.Factory {

    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This check passes for ChallengeViewModel and for any of its supertypes, since
        // ViewModel::class.java.isAssignableFrom(ChallengeViewModel::class.java) is true.
        if (modelClass.isAssignableFrom(ChallengeViewModel::class.java)) {
            val components = ActiveSessionGuard.activeContext
            if (components != null) {
                val authenticationDetailsRepository = components.createAuthenticationDetails(
                    checkout3DSParameters.sessionSecret,
                    checkout3DSParameters.sessionId,
                    checkout3DSParameters.correlationId)

                // The scheme is matched against enum names ignoring case. An unmatched or unknown
                // name leaves scheme null, and null is passed to the view model as is.
                val scheme = CardScheme.entries.find { card -> card.name.equals(checkout3DSParameters.scheme, true) }

                // The repository's minute limit is converted to the view model's millisecond
                // timeout; for example, 15 minutes gives 900,000 ms.
                val maxTimeoutMillis = TimeUnit.MINUTES.toMillis(authenticationDetailsRepository.maxTimeoutMinutes.toLong())
                // The same security provider feeds both the challenge sender and the
                // authentication flow, so both work on one repository's transaction.
                val securityProvider = components.createSecurityProvider(authenticationDetailsRepository)
                val challengeSender = ChallengeSender(securityProvider)
                val checkoutSessionsAPI = CheckoutSessionsApi(components.environment,
                                                              ThreeDSProtocolVersions.supportedProtocolVersions,
                                                              "checkout-sdk-3ds-android/3.4.2",
                                                              Checkout3DSLogger.logger)
                // One session service instance serves as the session retriever, the device-info
                // sender and the finaliser below.
                val threeDsSessionService = ThreeDsSessionService(checkoutSessionsAPI,
                                                                  components.acsUrlResolver)
                val authenticationFlow = AuthenticationFlowImpl(securityProvider,
                                                                authenticationChannelParameters = authenticationDetailsRepository.authenticationChannelParameters,
                                                                sessionRetriever = threeDsSessionService,
                                                                sessionDeviceInfoSender = threeDsSessionService,
                                                                sessionFinaliser = threeDsSessionService)
                val challengeFlowHandler = ChallengeFlowHandler(authenticationDetailsRepository, challengeSender)
                val timer = ChallengeTimer()
                val retrofitConfig = components.retrofitConfig
                // Retrofit tries converters in the order they are added, so String and primitive
                // bodies are handled by the scalars converter before Gson sees them.
                val retrofit = Retrofit.Builder()
                    .client(retrofitConfig.createHttpClient(OkHttpClient.Builder()))
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addConverterFactory(GsonConverterFactory.create(retrofitConfig.gson))
                    .addCallAdapterFactory(ResponseCallAdapterFactory())
                    .baseUrl("https://none/")
                    .build()
                val threeDS1AcsApi = retrofit.create(ThreeDS1AcsApi::class.java)
                val interactor = ChallengeInteractor(timer, threeDS1AcsApi)
                val challengeInteractionMapper = ChallengeInteractionMapper(interactor)
                val viewModel = ChallengeViewModel(components.uiCustomization,
                                                   components.locale,
                                                   scheme,
                                                   authenticationDetailsRepository,
                                                   challengeFlowHandler,
                                                   components.securityOptions,
                                                   challengeInteractionMapper,
                                                   components.localization,
                                                   maxTimeoutMillis,
                                                   authenticationFlow)
                // The unchecked cast holds because the isAssignableFrom check above accepted
                // modelClass for a ChallengeViewModel.
                @Suppress("UNCHECKED_CAST")
                return viewModel as T
            } else {
                throw AuthenticationException(InternalSdkError4011.INSTANCE, "Checkout3DSService has not been initialised")
            }
        }
        throw IllegalArgumentException("Unknown view model class: $modelClass")
    }
}
