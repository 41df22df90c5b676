/*
 * Plays web video full screen over a React Native web view. onShowCustomView adds the video view
 * to the current activity's content root, hides the host, lifts layout limits, unlocks orientation
 * and starts listening to lifecycle events. onHideCustomView undoes each step. The inherited
 * customView and callback fields carry state between the two calls.
 */
package app.video

import android.app.Activity
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.webkit.WebChromeClient

class FullscreenVideoChromeClient(
  webViewHost: WebViewHost,
  val activity: Activity,
  private val originalOrientation: Int
) : BaseChromeClient(webViewHost) {
  override fun onHideCustomView() {
    // With nothing shown, hide returns before touching views or the callback, so repeated calls do
    // nothing.
    if (customView == null) return

    val contentView = webViewHost.themedReactContext.reactApplicationContext.currentActivity!!.findViewById<ViewGroup>(android.R.id.content)
    // This repeats the test from show. When the content root and the host sit in different view
    // trees, the host's whole root view was hidden, so that root is made visible again.
    if (contentView.rootView != webViewHost.rootView) {
      webViewHost.rootView.visibility = View.VISIBLE
    } else {
      webViewHost.visibility = View.VISIBLE
    }
    activity.window.clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS)
    contentView?.removeView(customView)
    callback!!.onCustomViewHidden()
    customView = null
    callback = null
    activity.requestedOrientation = originalOrientation
    webViewHost.themedReactContext.removeLifecycleEventListener(this)
  }

  // Shows the video view full screen on top of the activity content and hides the web view.
  override fun onShowCustomView(view: View, callback: WebChromeClient.CustomViewCallback) {
    // A request arriving while one view is already shown is declined: the new callback is told at
    // once that its view is hidden, and the first view stays.
    if (customView != null) {
      callback.onCustomViewHidden()
      return
    }
    customView = view
    this.callback = callback
    activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED
    view.systemUiVisibility = (View.SYSTEM_UI_FLAG_LAYOUT_STABLE
      or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
      or View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
      or View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
      or View.SYSTEM_UI_FLAG_FULLSCREEN
      or View.SYSTEM_UI_FLAG_IMMERSIVE
      or View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY)
    activity.window.setFlags(
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS,
      WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS
    )
    view.setBackgroundColor(Color.BLACK)
    val contentView = webViewHost.themedReactContext.reactApplicationContext.currentActivity!!.findViewById<ViewGroup>(android.R.id.content)
    contentView.addView(view, layoutParams)
    if (contentView.rootView != webViewHost.rootView) {
      webViewHost.rootView.visibility = View.GONE
    } else {
      webViewHost.visibility = View.GONE
    }
    webViewHost.themedReactContext.addLifecycleEventListener(this)
  }

  override fun getDefaultVideoPoster(): Bitmap {
    return Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)
  }
}
