/*
 * A ViewGroup that positions no children and installs an insets listener each time it attaches.
 */
package app.ui.insets

import android.view.ViewGroup
import androidx.core.view.ViewCompat
import com.facebook.react.uimanager.StateWrapper
import com.facebook.react.uimanager.ThemedReactContext
import com.google.android.material.search.e_2

class StateAwareViewGroup(val reactContext: ThemedReactContext) : ViewGroup(reactContext) {

  internal var stateWrapper: StateWrapper? = null

	override fun onAttachedToWindow() {
		super.onAttachedToWindow()
		ViewCompat.setOnApplyWindowInsetsListener(this, e_2(this, 1))
		// Asking for insets right after installing the listener delivers the current insets
		// without waiting for a change.
		requestApplyInsets()
	}

  override fun onLayout(changed: Boolean, left: Int, top: Int, right: Int, bottom: Int) { }
}
