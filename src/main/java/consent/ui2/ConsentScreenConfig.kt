/*
 * Holds the settings, enabled flag, policy, button labels, theme and parent view model for a
 * consent screen. The two lazies return settings and buttonLabels, typed as Any.
 */
package consent.ui2

import com.google.firebase.messaging.x_2
import com.rnmaps.maps.y0
import policy.ConsentPolicy
import theme.ThemeData
import viewmodel.LayerViewModel

class ConsentScreenConfig(
    val settings: y0,
    val enabled: Boolean,
    val policy: ConsentPolicy?,
    val buttonLabels: x_2,
    val theme: ThemeData,
    val parentViewModel: LayerViewModel
) {

    val primaryValue: Lazy<Any> = lazy { settings }

    val secondaryValue: Lazy<Any> = lazy { buttonLabels }
}
