package threeds.internal

import util.isHttpUrl
import com.garvatro.threeds.sessions.domain.model.SessionsResult
import kotlinx.coroutines.delay

/**
 * Extension on ChallengeViewModel that posts at most one UI state, and only after the minimum
 * duration has passed.
 */
internal suspend fun ChallengeViewModel.startStandAloneChallenge() {
    // Minimum time this step takes, measured from its start
    val minimumDuration = oobTransitionPollIntervalMillis
    // The clock starts before the log call, so logging counts toward the minimum duration.
    val startMillis = System.currentTimeMillis()

    authenticationDetailsRepository.logState("Authentication Initiated")

    // If challenge parameters cannot be retrieved, then an authentication is produced and completed instead of starting a challenge
    var authenticationResult: BaseSdkModel? = null

    //Request the challenge parameters from the SDK
    when (val result = challengeParametersExecutor?.getChallengeParametersResult()) {
        //Challenge parameters successfully obtained
        is SessionsResult.Success -> {
            val challengeParameters = result.result

            // True only for Mastercard when the requestor app URL passes the IntentUtils HTTP
            // check.
            val intentHttpsRequestor =
                cardScheme == CardScheme.MASTERCARD && isHttpUrl(authenticationDetailsRepository.threeDsRequestorAppURL)

            //Start the challenge session
            startChallengeTimer(timeoutMillis)

            //Store the challenge parameters in the repository
            authenticationDetailsRepository.apply {
                messageVersion = challengeParameters.protocolVersion
                threeDsServerTransactionId = challengeParameters.threeDsServerTransactionId
                acsTransactionId = challengeParameters.acsTransactionId
                acsPublicKey = challengeParameters.acsPublicKey
                acsUrl = challengeParameters.acsUrl
                // Set after all ACS fields are stored, so a session is marked available only with
                // its parameters in place.
                sessionAvailable = true
            }

            //Start the challenge flow
            authenticationResult = handleChallengeAction(StartMessage(intentHttpsRequestor))
        }
        //Challenge parameters failed to be obtained
        is SessionsResult.Failure -> {
            //Complete the authentication with the mapped error
            authenticationResult = completeAuthentication(result.error.toSessionAuthenticationError())
        }
        // With no executor, authenticationResult stays null, so the minimum wait still applies but
        // no state is posted.
        null -> Unit // no task executor, nothing to request
    }

    //Wait for whatever remains of the minimum duration
    val endMillis = System.currentTimeMillis()
    val elapsedMillis = endMillis - startMillis
    val remainingMillis = minimumDuration - elapsedMillis
    // Example: minimum 1500 ms, elapsed 400 ms, so it waits 1100 ms. If 1600 ms have elapsed,
    // there is no wait.
    if (remainingMillis > 0) delay(remainingMillis)

    //Post the resulting UI state, if there is one
    authenticationResult?.let { postUiState(it) }
}
