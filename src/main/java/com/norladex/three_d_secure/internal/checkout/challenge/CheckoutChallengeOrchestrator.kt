/*
 * Runs the challenge step of a checkout payment by handing the challenge to the checkout payment
 * orchestrator. Only the challenge response is unwrapped from the domain object. The content type,
 * transaction, activity and the three outcome callbacks are passed through unchanged. The
 * orchestrator therefore decides which callback fires and when.
 */
package com.norladex.three_d_secure.internal.checkout.challenge

import android.app.Activity
import com.garvatro.threeds.standalone.api.Transaction
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.checkout.CheckoutPaymentOrchestrator
import com.norladex.three_d_secure.internal.checkout.frictionless.CheckoutAuthResponse
import events.EventListener

/**
 * Orchestrates the challenge process for a checkout payment
 */
internal class CheckoutChallengeOrchestrator(
    private val paymentOrchestrator: CheckoutPaymentOrchestrator,
    private val eventListener: EventListener
) {
    /**
     * The activity is forwarded as given, and the event listener is not involved in this call.
     */
    fun performChallenge(
        challenge: CheckoutAuthResponse.Challenge,
        contentType: String,
        transaction: Transaction,
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // The callbacks are passed on as they are, so their timing and thread depend entirely on
        // the payment orchestrator.
        paymentOrchestrator.performChallenge(
            challengeResponse = challenge.response,
            contentType = contentType,
            transaction = transaction,
            activity = activity,
            onSuccess = onSuccess,
            onError = onError,
            onCancel = onCancel
        )
    }

    companion object Factory {

        fun create(
            paymentOrchestrator: CheckoutPaymentOrchestrator,
            eventListener: EventListener
        ) : CheckoutChallengeOrchestrator {
            return CheckoutChallengeOrchestrator(
                paymentOrchestrator = paymentOrchestrator,
                eventListener = eventListener
            )
        }
    }
}
