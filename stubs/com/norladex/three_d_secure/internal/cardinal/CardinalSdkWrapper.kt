// Stands in for the wrapper around the Cardinal 3-D Secure SDK (the SDK is not served). Plain:
// init validates at once with a new consumer session id; a challenge can't be shown without the
// SDK's screens, so the shopper is taken to have cancelled it.
package com.norladex.three_d_secure.internal.cardinal

import android.app.Activity
import android.content.Context
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengeResponseValidator
import com.norladex.three_d_secure.internal.cardinal.challenge.CardinalChallengeResult
import java.util.UUID

internal class CardinalSdkWrapper(
    private val configurationParamsProvider: CardinalConfigurationParamsProvider,
    private val validator: CardinalChallengeResponseValidator
) {
    fun init(jwt: String, onValidated: (String) -> Unit, onError: (CardinalException) -> Unit) {
        configurationParamsProvider.getConfiguration()
        onValidated(UUID.randomUUID().toString())
    }

    fun onChallenge(
        transactionId: String,
        payload: String,
        activity: Activity,
        onValidated: (String) -> Unit,
        onError: (CardinalException) -> Unit,
        onCancellation: () -> Unit
    ) {
        when (val result = validator.validate(u7.c_2(u7.a_2.CANCEL), null)) {
            is CardinalChallengeResult.Success -> onValidated(result.serverJwt)
            CardinalChallengeResult.Cancel -> onCancellation()
            CardinalChallengeResult.Error -> onError(CardinalException("Challenge failed"))
        }
    }

    fun cleanUp() {}

    companion object {
        fun create(appContext: Context, sdkConfiguration: SdkConfiguration) = CardinalSdkWrapper(
            CardinalConfigurationParamsProvider.create(appContext, sdkConfiguration),
            CardinalChallengeResponseValidator()
        )
    }
}
