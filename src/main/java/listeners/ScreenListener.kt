package listeners

import com.facebook.react.bridge.WritableMap

/**
 * Told on the main thread when ScreenCaptureObserver has seen a new screenshot. details holds
 * type, name and path (empty strings when capture is off or no activity is shown).
 */
fun interface ScreenListener {
  fun onScreenshot(details: WritableMap)
}
