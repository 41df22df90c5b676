package threeds.internal

import android.content.SharedPreferences
import core.Checkout3DSCacheException

/** The SDK's stored app id (one entry under SDK_APP_ID_KEY in the SDK's own preferences file). */
class SdkAppIdStore(val primary: SharedPreferences) {

    /** Removes the stored app id; a write the store refuses is a cache failure. */
    fun clear() {
        if (!primary.edit().remove(SDK_APP_ID_KEY).commit()) {
            throw Checkout3DSCacheException("Failed to clear value with key: SDK_APP_ID_KEY")
        }
    }

    /** The stored app id, or null when none was stored yet. */
    fun getSdkAppId(): String? = primary.getString(SDK_APP_ID_KEY, null)

    /** Stores the app id; a write the store refuses is a cache failure. */
    fun store(value: String) {
        if (!primary.edit().putString(SDK_APP_ID_KEY, value).commit()) {
            throw Checkout3DSCacheException("Failed to store value with key: SDK_APP_ID_KEY")
        }
    }

    companion object {
        const val PREFERENCES_NAME = "com.garvatro.threeds.credentials"
        const val SDK_APP_ID_KEY = "SDK_APP_ID_KEY"
    }
}
