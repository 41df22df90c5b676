/*
 * Crash reporting settings; only environment is required, and background sync defaults to off with
 * no interval.
 */
package checkout

data class CheckoutCrashConfig(
    val environment: String,
    val productName: String = "3ds-android-sdk-standalone",
    val productVersion: String = "3.4.2",
    val deliveryBatchSize: Int = 5,
    val isBackgroundSync: Boolean = false,
    val backgroundSyncInterval: Int? = null
)
