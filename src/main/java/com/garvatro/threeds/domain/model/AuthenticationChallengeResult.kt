/*
 * Models the three outcomes of an authentication challenge step: a finished flow carrying its
 * result, or a 3DS1 or 3DS2 challenge that still has to be shown.
 */
package com.garvatro.threeds.domain.model

sealed class AuthenticationChallengeResult {
    class ChallengeFlowComplete(val result: AuthenticationResult) :
        AuthenticationChallengeResult()

    class ThreeDS1ChallengeReceived(val challenge: ThreeDS1ChallengeResponse) :
        AuthenticationChallengeResult()

    class ThreeDS2ChallengeReceived(val challenge: UiChallenge) :
        AuthenticationChallengeResult()
}
