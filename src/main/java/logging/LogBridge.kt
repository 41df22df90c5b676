/*
 * Passes error messages with their tag straight to FLog's error level.
 */
package logging

import com.facebook.common.logging.FLog

object LogBridge {
  @JvmStatic
  fun error(tag: String, message: String) {
    FLog.e(tag, message)
  }
}
