/*
 * Adjusts the accessibility data a view reports, chosen by variant. Variant 0 copies the role
 * stored under the view's Ids.accessibility_role tag, through y_2, into both events and node info.
 * Variants 1, 2 and 3 and any other value each make one fixed call on the node info. Every branch
 * calls the base method first, so these changes land on top of the default values.
 */
package ui.drawer

import android.view.View
import android.view.accessibility.AccessibilityEvent
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat
import androidx.drawerlayout.widget.DrawerLayout
import com.facebook.react.uimanager.y_2
import res.Ids

class ViewRoleAccessibilityDelegate : AccessibilityDelegateCompat {

    // Selects the delegate behaviour; 0 reports the accessibility role stored on the view.
    val variant: Int

    constructor(variant: Int) : super() {
        this.variant = variant
    }

    /**
     * Only variant 0 differs here: it overwrites className with the role's value, and only when
     * the tag holds a y_2.
     */
    public override fun c(view: View?, event: AccessibilityEvent) {
        if (variant == 0) {
            super.c(view, event)
            val role = view?.getTag(Ids.accessibility_role)
            if (role is y_2) {
                event.className = y_2.getValue(role)
            }
        } else {
            super.c(view, event)
        }
    }

    public override fun onInitializeAccessibilityNodeInfo(view: View?, info: AccessibilityNodeInfoCompat) {
        when (variant) {
            0 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                val role = y_2.fromViewTag(view)
                if (role != null) {
                    info.j0(y_2.getValue(role))
                }
            }
            // Variants 1 and 3 make the same call.
            1 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.l0(null)
            }
            2 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.E0(false)
            }
            3 -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                info.l0(null)
            }
            else -> {
                super.onInitializeAccessibilityNodeInfo(view, info)
                // The call below is made only when DrawerLayout.j returns false for the view.
                if (!DrawerLayout.j(view)) {
                    info.z0(null)
                }
            }
        }
    }
}
