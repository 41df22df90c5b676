package com.garvatro.threeds.standalone.api

import android.app.Activity
import com.garvatro.threeds.AuthenticationCallback
import com.garvatro.threeds.domain.model.AuthenticationError
import com.garvatro.threeds.standalone.dochallenge.models.ChallengeParameters
import com.garvatro.threeds.standalone.models.AuthenticationRequestParameters
import com.garvatro.threeds.standalone.models.StandaloneResult

/**
 * Starts the authentication process.
 */
interface Transaction {

    /**
     * Get the Authentication Request Parameters object required to start the challenge flow
     *
     * @return The StandaloneResult object that contains Authentication Request Parameters
     */
    fun getAuthenticationRequestParameters(): StandaloneResult<AuthenticationRequestParameters, AuthenticationError>

    /**
     * Start the challenge flow.
     * @param activity The current activity.
     * @param parameters The parameters required to start the challenge flow.
     * @param callback Callback to notify success or failure of the challenge flow.
     */
    fun doChallenge(
        activity: Activity,
        parameters: ChallengeParameters,
        callback: AuthenticationCallback
    )

    /**
     * Close the transaction safely.
     */
    fun close()

}
