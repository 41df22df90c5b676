/*
 * Picks the authentication orchestrator for a session by the session's concrete type, handing on
 * the context, SDK configuration, network client, Gson and event listener that the factory holds.
 * Callers build the factory once through Factory.create and then call create for each session.
 * Each call builds a new orchestrator through that provider's own create function. The result is
 * returned as a PaymentAuthenticationOrchestrator, which exposes the session and an authenticate
 * call.
 */
package com.norladex.three_d_secure.internal

import android.content.Context
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.adyen.AdyenPaymentAuthOrchestrator
import com.norladex.three_d_secure.internal.checkout.CheckoutPaymentAuthOrchestrator
import com.norladex.three_d_secure.internal.cardinal.CardinalPaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.AdyenV2SessionDomain
import com.norladex.three_d_secure.internal.session.CardinalSessionDomain
import com.norladex.three_d_secure.internal.session.CheckoutSessionDomain
import com.norladex.three_d_secure.internal.session.SessionDomain
import com.norladex.three_d_secure.internal.session.SyntheticSessionDomain
import com.norladex.three_d_secure.internal.session.V1SessionDomain
import com.norladex.three_d_secure.internal.synthetic.SyntheticPaymentAuthOrchestrator
import com.norladex.three_d_secure.internal.v1.redirect.V1PaymentAuthenticationOrchestrator
import events.EventListener

/**
 * Holds the dependencies that every orchestrator shares; each create call passes these same
 * instances to whichever provider is chosen.
 */
internal class PaymentAuthenticationOrchestratorFactory(
    private val appContext: Context,
    private val sdkConfiguration: SdkConfiguration,
    private val networkClient: NetworkClient,
    private val gson: Gson,
    private val eventListener: EventListener,
) {
    /**
     * The when has no else branch, so it compiles only while these five checks cover every
     * SessionDomain subtype, and a new subtype needs a branch here. The argument order differs per
     * provider: Cardinal takes the configuration before the session, Adyen and Checkout take the
     * session first, V1 gets no context, and Synthetic gets neither the context nor the
     * configuration.
     */
    fun create(session: SessionDomain): PaymentAuthenticationOrchestrator = when (session) {
        is CardinalSessionDomain ->
            CardinalPaymentAuthenticationOrchestrator.create(
                appContext,
                sdkConfiguration,
                session,
                networkClient,
                gson,
                eventListener,
            )

        is AdyenV2SessionDomain ->
            AdyenPaymentAuthOrchestrator.create(
                appContext,
                session,
                sdkConfiguration,
                networkClient,
                gson,
                eventListener
            )

        is V1SessionDomain ->
            V1PaymentAuthenticationOrchestrator.create(
                session,
                networkClient,
                gson,
                sdkConfiguration,
                eventListener
            )

        is SyntheticSessionDomain ->
            SyntheticPaymentAuthOrchestrator.create(
                session,
                networkClient,
                gson,
                eventListener
            )

        is CheckoutSessionDomain ->
            CheckoutPaymentAuthOrchestrator.create(
                appContext,
                session,
                sdkConfiguration,
                networkClient,
                gson,
                eventListener
            )
    }

    companion object Factory {
        /**
         * Forwards its arguments unchanged to the constructor.
         */
        fun create(
            appContext: Context,
            sdkConfiguration: SdkConfiguration,
            networkClient: NetworkClient,
            gson: Gson,
            eventListener: EventListener,
        ) = PaymentAuthenticationOrchestratorFactory(
            appContext,
            sdkConfiguration,
            networkClient,
            gson,
            eventListener
        )
    }
}
