// Part of the Adyen 3DS2 SDK stand-in (not served): a transaction with fixed device data; the
// SDK's challenge screens are not here, so a challenge ends in an error result.
package com.adyen.threeds2

import android.app.Activity
import com.adyen.threeds2.parameters.ChallengeParameters
import java.util.UUID

internal class StandInTransaction(messageVersion: String) : Transaction {
    override val authenticationRequestParameters = AuthenticationRequestParameters(
        sdkAppID = UUID.randomUUID().toString(),
        deviceData = "",
        sdkReferenceNumber = "standin",
        sdkTransactionID = UUID.randomUUID().toString(),
        sdkEphemeralPublicKey = "{\"kty\":\"EC\",\"crv\":\"P-256\",\"x\":\"\",\"y\":\"\"}",
        messageVersion = messageVersion
    )

    override fun doChallenge(activity: Activity, challengeParameters: ChallengeParameters, challengeStatusHandler: ChallengeStatusHandler, timeOutInMinutes: Int) {
        challengeStatusHandler.onCompletion(ChallengeResult.Error("U", "Challenge screens not available"))
    }

    override fun close() {}
}
