package callbacks

import android.view.View
import android.widget.Button
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Accessibility delegate that a view's owner attaches to a child. Kind 7 (the navigation bar's
 * cancel text) has the child announced as a button.
 */
internal class ViewCompatCallback(private val owner: Any, private val kind: Int) : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View, info: AccessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        if (kind == 7) {
            info.className = Button::class.java.name
        }
    }
}
