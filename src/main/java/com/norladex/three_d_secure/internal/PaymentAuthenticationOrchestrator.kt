/*
 * Contract for running payment authentication: it exposes its session and reports the outcome of
 * authenticate through success, error or cancel callbacks.
 */
package com.norladex.three_d_secure.internal

import android.app.Activity
import com.norladex.three_d_secure.internal.session.SessionDomain

internal interface PaymentAuthenticationOrchestrator {

    val session: SessionDomain

    fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    )
}
