// Stand-in for react-native-screens' screen view: not served on Maven Central; only the state callers read.
package screens

import android.content.Context
import android.widget.FrameLayout

open class ScreenView(context: Context) : FrameLayout(context) {
    var activityState: ScreenActivityState? = null
}
