package threeds.internal

import kotlinx.coroutines.delay
import util.isHttpUrl

/**
 * Runs the authentication flow: loads the session for the current identity, continues with
 * the step the result calls for (starting the challenge, starting the 3DS2 challenge or
 * completing the authentication) and posts the outcome once at least the minimum
 * processing duration has passed.
 */
internal suspend fun ChallengeViewModel.performAuthenticationFlow() {
    // The minimum is read once, so a later change cannot alter this run's wait.
    val minProcessingDuration = this.oobTransitionPollIntervalMillis
    val startTime = System.currentTimeMillis()
    val sessionIdentity = authenticationDetailsRepository.sessionIdentity
    val result = authenticationFlow!!.runInteraction(sessionIdentity)
    authenticationDetailsRepository.logState("Authentication Initiated")
    val outcome =
        when (result) {
            is SessionReceived -> startChallenge(result.session)
            is SessionStarted -> {
                with(result.session) {
                    // Whitelisting needs indicator "Y", Mastercard and an HTTP requestor app URL.
                    // A missing indicator gives false.
                    val isWhitelistingSupported = threeDSRequestorAppURLInd?.a?.let {
                        it == "Y" &&
                            cardScheme == CardScheme.MASTERCARD &&
                            isHttpUrl(authenticationDetailsRepository.threeDsRequestorAppURL)
                    } ?: false
                    startChallengeTimer(this@performAuthenticationFlow.timeoutMillis)
                    with(authenticationDetailsRepository) {
                        messageVersion = protocolVersion
                        threeDsServerTransactionId = result.session.transactionId
                        // An existing DS id is kept when the session has none. ACS fields change
                        // only when acs is present.
                        ds?.transactionId?.let { dsTransactionId = it }
                        acs?.let {
                            acsTransactionId = it.transactionId
                            acsPublicKey = it.publicKey
                            acsUrl = it.url
                        }
                        // This is set after the fields, which toChallengeParameters reads once the
                        // flag is true.
                        sessionAvailable = true
                    }
                    handleChallengeAction(StartMessage(isWhitelistingSupported))
                }
            }
            is AuthenticationResultHolder -> completeAuthentication(result.result)
        }

    val elapsedTime = System.currentTimeMillis() - startTime
    // For example, a 2000 ms minimum after 1500 ms elapsed means waiting 500 ms. If more time has
    // passed, there is no wait.
    val remainingDelay = minProcessingDuration - elapsedTime
    if (remainingDelay > 0) {
        delay(remainingDelay)
    }

    postUiState(outcome)
}
