/*
 * Collects one setting, the environment, and turns it into a ready GetRequest. build creates a
 * Gson and a network client and feeds both into the session interactor and the orchestrator
 * factory. The same Gson also goes into the holder's encoders. setEnvironmentType changes only
 * what later build calls produce, and services already built keep their configuration.
 * Authentication events from the orchestrators reach the private log listener.
 */
package threeds

import android.content.Context
import android.util.Log
import app.bridge3.MultiHolder
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.DefaultOkHttpClientProvider
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestratorFactory
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.SessionInteractor
import com.norladex.three_d_secure.internal.utils.Base64Wrapper
import events.EventListener
import holders.EncoderHolder
import payment.sdk.SdkInformationData
import request.GetRequest

/**
 * Builder of the 3-D Secure service: set the environment, then build.
 */
class StandaloneService(private val context: Context) {
    /**
     * This is the starting value, so a builder used without setEnvironmentType builds against
     * staging, with logging on.
     */
    private var environmentType = EnvironmentType.STAGING

    /**
     * Returns the same builder so the call can be chained before build.
     */
    fun setEnvironmentType(environmentType: EnvironmentType): StandaloneService {
        this.environmentType = environmentType
        return this
    }

    /**
     * Logging is on outside production. Every built service has its own client and Gson.
     */
    fun build(): GetRequest {
        val gson = Gson()
        // One client backs both the session fetch and this service's orchestrators.
        val networkClient = NetworkClient.create(DefaultOkHttpClientProvider.create().okHttpClient)
        val sdkConfiguration = SdkConfiguration(environmentType, environmentType != EnvironmentType.PRODUCTION)
        // The listener copies the configuration's flag once, so it logs exactly when that
        // configuration has logging enabled.
        val eventListener = LogEventListener(sdkConfiguration.isLoggingEnabled)
        // The factory gets the application context, not the context this builder was given.
        return GetRequest(
            SessionInteractor.create(networkClient, gson),
            PaymentAuthenticationOrchestratorFactory.create(context.applicationContext, sdkConfiguration, networkClient, gson, eventListener),
            MultiHolder(EncoderHolder(gson, Base64Wrapper()), SdkInformationData())
        )
    }

    /**
     * Writes each authentication event to the log when logging is enabled.
     */
    private class LogEventListener(private val enabled: Boolean) : EventListener {
        /**
         * Each event below goes through here, and nothing is written when disabled.
         */
        private fun log(event: String) {
            if (enabled) Log.d("ThreeDSecure", event)
        }

        override fun frictionlessSucceeded() = log("frictionlessSucceeded")
        /**
         * Errors appear through their toString, after the event name.
         */
        override fun frictionlessFailed(error: Throwable) = log("frictionlessFailed: $error")
        override fun cardinalAuthorisationInitializationError(error: Throwable) = log("cardinalAuthorisationInitializationError: $error")
        override fun challengeV1Succeeded() = log("challengeV1Succeeded")
        override fun challengeV1Failed() = log("challengeV1Failed")
        override fun challengeV1Cancelled() = log("challengeV1Cancelled")
        override fun challengeV2Succeeded() = log("challengeV2Succeeded")
        override fun challengeV2Failed() = log("challengeV2Failed")
        override fun challengeV2Cancelled() = log("challengeV2Cancelled")
        override fun onChallengeStarted(referenceId: String) = log("onChallengeStarted: $referenceId")
        /**
         * Only the event name is written; the challenge object itself is not printed.
         */
        override fun onChallengeReceived(challenge: Any) = log("onChallengeReceived")
        override fun onRedirectAuthenticationSuccess() = log("onRedirectAuthenticationSuccess")
        override fun onRedirectAuthenticationFailure() = log("onRedirectAuthenticationFailure")
        override fun onRedirectAuthenticationCancel() = log("onRedirectAuthenticationCancel")
        override fun onRedirectAuthenticationChallenge() = log("onRedirectAuthenticationChallenge")
    }
}
