package android.support.v4.media.session

import android.content.Context
import threeds.internal.SdkAppIdStore

/**
 * Shared assertion and conversion helpers.
 */
object a_2 {
  /** Returns value, or throws AssertionError with message when it is null. */
  @JvmStatic
  fun <T> g(value: T?, message: String): T {
    if (value == null) {
      throw AssertionError(message)
    }
    return value
  }

  /** Throws AssertionError with message when condition is false. */
  @JvmStatic
  fun e(condition: Boolean, message: String) {
    if (!condition) {
      throw AssertionError(message)
    }
  }

  /** The 3DS SDK's app-id store, over its own private preferences file. */
  @JvmStatic
  fun a(context: Context): SdkAppIdStore =
    SdkAppIdStore(context.getSharedPreferences(SdkAppIdStore.PREFERENCES_NAME, Context.MODE_PRIVATE))
}
