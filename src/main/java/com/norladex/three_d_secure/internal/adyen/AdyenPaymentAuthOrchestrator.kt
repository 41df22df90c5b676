/*
 * Implements PaymentAuthenticationOrchestrator for an Adyen V2 session by forwarding the work to
 * an AdyenV2PaymentAuthOrchestrator. The companion Factory wires in the default V2 factory, while
 * the constructor accepts any other factory instance. On each authenticate call it asks that
 * factory for a V2 orchestrator built from the stored session, context, configuration, network
 * client, Gson and event listener. It then hands over the activity and the three callbacks
 * unchanged, keeping no state of its own between calls.
 */
package com.norladex.three_d_secure.internal.adyen

import android.app.Activity
import android.content.Context
import com.google.gson.Gson
import com.norladex.three_d_secure.internal.PaymentAuthenticationException
import com.norladex.three_d_secure.internal.PaymentAuthenticationOrchestrator
import com.norladex.three_d_secure.internal.SdkConfiguration
import com.norladex.three_d_secure.internal.network.NetworkClient
import com.norladex.three_d_secure.internal.session.AdyenV2SessionDomain
import events.EventListener

internal class AdyenPaymentAuthOrchestrator(
    override val session: AdyenV2SessionDomain,
    private val adyenV2PaymentAuthOrchestratorFactory: AdyenV2PaymentAuthOrchestrator.Factory,
    private val appContext: Context,
    private val sdkConfiguration: SdkConfiguration,
    private val networkClient: NetworkClient,
    private val gson: Gson,
    private val eventListener: EventListener
): PaymentAuthenticationOrchestrator {

    companion object Factory {
        fun create(
            appContext: Context,
            session: AdyenV2SessionDomain,
            sdkConfiguration: SdkConfiguration,
            networkClient: NetworkClient,
            gson: Gson,
            eventListener: EventListener
        ): AdyenPaymentAuthOrchestrator {
            // Passes the AdyenV2PaymentAuthOrchestrator.Factory companion object itself as the
            // factory dependency.
            return AdyenPaymentAuthOrchestrator(
                session,
                AdyenV2PaymentAuthOrchestrator.Factory,
                appContext,
                sdkConfiguration,
                networkClient,
                gson,
                eventListener
            )
        }
    }

    override fun authenticate(
        activity: Activity,
        onSuccess: () -> Unit,
        onError: (PaymentAuthenticationException) -> Unit,
        onCancel: () -> Unit
    ) {
        // Callbacks pass through by name, so the V2 orchestrator alone decides which of success,
        // error or cancel fires.
        adyenV2PaymentAuthOrchestratorFactory.create(
            appContext,
            session,
            sdkConfiguration,
            networkClient,
            gson,
            eventListener
        ).authenticate(activity, onSuccess = onSuccess, onError = onError, onCancel = onCancel)
    }
}
