/*
 * Acts on the repository's messageVersion. For protocol 1.0.2 it clears the stored key,
 * identifiers and URL, zeroes both counters and logs the finish. For another supported version it
 * passes StubState.INSTANCE to handleChallengeAction.
 */
package threeds.internal

import app.util.ProtocolVersionUtils

internal class ProtocolResetLambda(private val authSession: ChallengeViewModel) {

    suspend fun invoke() {
        authSession.authenticationDetailsRepository.apply {
            // A null or unsupported version matches neither branch, so nothing happens.
            if (messageVersion == ThreeDSProtocolVersions.PROTOCOL_VERSION_1_0_2) {
                encryptionKey = null
                dsTransactionId = null
                acsPublicKey = null
                acsTransactionId = null
                threeDsServerTransactionId = null
                acsUrl = null
                messageVersion = null
                acsCounterAtoS = 0
                messageCounter = 0
                logState(location = "Authentication Finished")
            } else if (messageVersion?.let(ProtocolVersionUtils::isProtocolSupported) == true) {
                authSession.handleChallengeAction(StubState.INSTANCE)
            }
        }
    }
}
