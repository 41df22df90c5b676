/*
 * Maintains the credential store: clearDeprecatedKeys wipes it, and readSdkAppId reads the SDK app
 * ID and clears the store when that read throws.
 */
package threeds.internal

import androidx.core.content.edit
import com.garvatro.eventlogger.domain.model.MonitoringLevel
import com.garvatro.threedsobfuscation.Checkout3DSLogger

internal class DeprecatedStorageCleaner (
    val credentialPreferences: SdkAppIdStore,
) {

    fun clearDeprecatedKeys() {
        val deprecatedKeys = listOf(
            // old secure db keys
            "__androidx_security_crypto_encrypted_prefs_key_keyset__",
            "__androidx_security_crypto_encrypted_prefs_value_keyset__",
            // old wrapped key
            "wrapped_aes_key"
        )

        // Each contains check locks on credentialPreferences, the same lock the wipe below takes,
        // so a check and the clear cannot overlap.
        val hasDeprecatedKey = deprecatedKeys.any { key ->
            synchronized(credentialPreferences) {
                credentialPreferences.primary.contains(key)
            }
        }

        // If any listed key is present, only the primary preferences are cleared and
        // credentialPreferences.clear() is skipped; otherwise clear() runs, so some clearing
        // happens on every call.
        if (hasDeprecatedKey) {
            Checkout3DSLogger.logMessage("Clear deprecated storage keys", MonitoringLevel.INFO, null)
            // clear all keys
            synchronized(credentialPreferences) {
                credentialPreferences.primary.edit {
                    clear()
                }
            }
            return
        }

        credentialPreferences.clear()
    }

    fun readSdkAppId(): String? = try {
        credentialPreferences.getSdkAppId()
    } catch (ex: WrappedRuntimeException2) {
        Checkout3DSLogger.logException(ex, "Exception retrieving value with key: SDK_APP_ID_KEY")
        credentialPreferences.clear()
        null
    }
}
