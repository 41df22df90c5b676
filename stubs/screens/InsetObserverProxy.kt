// Stand-in for react-native-screens' inset observer proxy: not served on Maven Central; a lifecycle
// listener that is registered once per React context and released when that context's host is destroyed.
package screens

import com.facebook.react.bridge.LifecycleEventListener

object InsetObserverProxy : LifecycleEventListener {
    var isRegistered: Boolean = false

    override fun onHostResume() {}

    override fun onHostPause() {}

    override fun onHostDestroy() {
        isRegistered = false
    }
}
