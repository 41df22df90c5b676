/*
 * Performs one of two UI updates on a Checkout3DSActivity, chosen by caseIndex when invoked. Case
 * 0 hides the processing view container, and any other value deals with the accessibility focus of
 * the first challenge zone; it always returns Unit.
 */
package threeds.internal

import android.view.View
import android.view.accessibility.AccessibilityEvent
import com.garvatro.threeds.ui.Checkout3DSActivity
import com.google.android.material.navigation.a_2
import kotlin.jvm.internal.Lambda

internal class ChallengeViewUpdater(val activity: Checkout3DSActivity, val caseIndex: Int) :
    Lambda<Any?>(0), Function0<Any?> {
    override fun invoke(): Any? {
        when (caseIndex) {
            0 -> {
                activity.binding.ckoProcessingViewContainer.visibility = View.GONE
                return Unit
            }

            else -> {
                val challengeZone = activity.binding.ckoChallengeZone1
                // The event is sent at once only when the zone has completed layout and no new
                // layout is pending; otherwise a layout-change listener built with a_2 is added
                // instead.
                if (challengeZone.isLaidOut && !challengeZone.isLayoutRequested) {
                    activity.binding.ckoChallengeZone1.a.b.sendAccessibilityEvent(
                        AccessibilityEvent.TYPE_VIEW_FOCUSED
                    )
                } else {
                    challengeZone.addOnLayoutChangeListener(a_2(activity, 2))
                }

                return Unit
            }
        }
    }
}
