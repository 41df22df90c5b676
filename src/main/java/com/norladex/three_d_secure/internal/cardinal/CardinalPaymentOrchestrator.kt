package com.norladex.three_d_secure.internal.cardinal

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.authentication.challenge.V2ChallengeAuthenticationInteractor
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengeResponseDomain
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengedAuthenticationRequest
import com.norladex.three_d_secure.internal.network.NetworkClient

/**
 * Responsible for orchestrating Cardinal authentication.
 */
internal class CardinalPaymentOrchestrator(
    private val cardinalSdkWrapper: CardinalSdkWrapper,
    private val v2ChallengeAuthInteractor: V2ChallengeAuthenticationInteractor<CardinalChallengedAuthenticationRequest>,
) {
    /**
     * Performs clean up operations.
     */
    fun cleanUp() {
        // Releases the SDK state held by the wrapper, including any challenge UI and listeners it
        // keeps.
        cardinalSdkWrapper.cleanUp()
    }

    /**
     * Initialises the Cardinal SDK using the Cardinal session token.
     *
     * @param jwt Cardinal session token
     * @param onSuccess The listener for successful initialisation
     * @param onError The listener for initialisation errors
     */
    fun init(
        jwt: String,
        onSuccess: (consumerSessionId: String) -> Unit,
        onError: (CardinalException) -> Unit
    ) {
        // The session token goes straight to the SDK. onSuccess receives the consumer session id
        // the SDK hands back once set up, not the token passed in.
        cardinalSdkWrapper.init(
            jwt = jwt,
            onValidated = onSuccess,
            onError = onError
        )
    }

    /**
     * Initialises Cardinal UI and performs 3DS challenge authentication.
     * Delegates actual authentication request to [v2ChallengeAuthInteractor].
     *
     * @param challengeResponse Cardinal challenge response data
     * @param activity Activity used to initialise Cardinal UI
     * @param onSuccess The listener for successful authentication
     * @param onError The listener for authentication errors
     * @param onCancel The listener for challenge cancellation
     */
    fun performChallenge(
        challengeResponse: CardinalChallengeResponseDomain,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // onSuccess fires only after the backend accepts the SDK-validated JWT, not when the SDK
        // itself validates. Errors from both the SDK and the backend call arrive as
        // PaymentAuthenticationException, so callers handle one type. Cancellation is passed
        // through unwrapped.
        cardinalSdkWrapper.onChallenge(
            transactionId = challengeResponse.transactionId,
            payload = challengeResponse.payload,
            activity = activity,
            onValidated = { jwt ->
                v2ChallengeAuthInteractor.authenticate(
                    request = challengeResponse.challengeAuthenticateRequest,
                    requestData = CardinalChallengedAuthenticationRequest(jwt),
                    onSuccess = onSuccess,
                    onError = { exception ->
                        onError(PaymentAuthenticationException(exception))
                    }
                )
            },
            onError = { cardinalException ->
                onError(PaymentAuthenticationException(cardinalException))
            },
            onCancellation = onCancel
        )
    }

    /**
     * Factory to create [CardinalPaymentOrchestrator] instance.
     */
    companion object Factory {
        /**
         * Builds the SDK wrapper and the Cardinal-specific challenge interactor from shared app
         * dependencies.
         */
        fun create(
            appContext: Context,
            sdkConfiguration: SdkConfiguration,
            networkClient: NetworkClient,
            gson: Gson
        ): CardinalPaymentOrchestrator {
            return CardinalPaymentOrchestrator(
                cardinalSdkWrapper = CardinalSdkWrapper.create(
                    appContext = appContext,
                    sdkConfiguration = sdkConfiguration
                ),
                v2ChallengeAuthInteractor = V2ChallengeAuthenticationInteractor.createForCardinal(
                    networkClient = networkClient,
                    gson = gson
                )
            )
        }
    }
}
