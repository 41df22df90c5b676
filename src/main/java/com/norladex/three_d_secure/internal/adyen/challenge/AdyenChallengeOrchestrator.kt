/*
 * Starts a challenge by handing the challenge response and the caller's callbacks unchanged to
 * AdyenPaymentOrchestrator, then reports the challenge to the EventListener. The class adds no
 * state. The outcome reaches the caller only through onSuccess, onError or onCancel.
 */
package com.norladex.three_d_secure.internal.adyen.challenge

import android.app.Activity
import com.adyen.threeds2.Transaction
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.adyen.AdyenPaymentOrchestrator
import com.norladex.three_d_secure.internal.adyen.frictionless.AdyenAuthResponse
import events.EventListener

internal class AdyenChallengeOrchestrator(
  private val paymentOrchestrator: AdyenPaymentOrchestrator,
  private val eventListener: EventListener
) {

  fun performChallenge(
    challenge: AdyenAuthResponse.Challenge,
    contentType: String,
    transaction: Transaction,
    activity: Activity,
    onSuccess: () -> Unit,
    onError: (PaymentAuthenticationException) -> Unit,
    onCancel: () -> Unit
  ) {
    paymentOrchestrator.performChallenge(
      challengeResponse = challenge.response,
      contentType = contentType,
      transaction = transaction,
      activity = activity,
      onSuccess = onSuccess,
      onError = onError,
      onCancel = onCancel
    )
    // This runs only after performChallenge returns, so the listener hears of the challenge after
    // it has been started. If that call throws, no event is sent.
    eventListener.onChallengeReceived(challenge)
  }

  companion object Factory {
    fun create(
      paymentOrchestrator: AdyenPaymentOrchestrator,
      eventListener: EventListener
    ) = AdyenChallengeOrchestrator(paymentOrchestrator, eventListener)
  }
}
