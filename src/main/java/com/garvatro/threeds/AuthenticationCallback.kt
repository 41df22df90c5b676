package com.garvatro.threeds

import com.garvatro.threeds.domain.model.AuthenticationResult

/** Receives the result of an authentication (challenge completed, cancelled or failed). */
fun interface AuthenticationCallback {
    fun onAuthenticationResult(authenticationResult: AuthenticationResult)
}
