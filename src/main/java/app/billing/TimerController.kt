/*
 * Pairs a BillingSettingsRefresher callback with a mutable Timer that starts out null.
 */
package app.billing

import java.util.Timer

class TimerController(val lifecycleListenerCallback: BillingSettingsRefresher) {
    var timer: Timer? = null
}
