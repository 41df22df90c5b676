/*
 * Acts as a no-argument callback: each invoke() dispatches a q_2 built from this instance and 2
 * through the orchestrator's dispatcher.
 */
package app.billing

import androidx.fragment.app.q_2
import payments.BillingService
import settings.SettingsOrchestrator

class BillingSettingsRefresher(
    val billingService: BillingService,
    val settingsOrchestrator: SettingsOrchestrator
) : Function0<Unit> {
    override fun invoke() {
        settingsOrchestrator.dispatcher.dispatch(q_2(this, 2))
    }
}
