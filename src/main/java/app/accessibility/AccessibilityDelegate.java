/*
 * Lets accessibility services step a progress value on the host's view: node info gets two extra
 * actions, and scroll requests move getView()'s progress up or down by one.
 */
package app.accessibility;

import android.os.Bundle;
import android.view.View;

import androidx.core.view.AccessibilityDelegateCompat;
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat;

public final class AccessibilityDelegate extends AccessibilityDelegateCompat {
    public final AccessibleFrameLayout host;

    public AccessibilityDelegate(AccessibleFrameLayout accessibleKeyboardHlView) {
        this.host = accessibleKeyboardHlView;
    }

    @Override
    public final void onInitializeAccessibilityNodeInfo(View view, AccessibilityNodeInfoCompat accessibilityNodeInfoCompat) {
        super.onInitializeAccessibilityNodeInfo(view, accessibilityNodeInfoCompat);
        if (accessibilityNodeInfoCompat != null) {
            // Each addAction call is guarded on its own against a null node, so a null argument
            // adds nothing and raises no error.
            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.r);
        }
        if (accessibilityNodeInfoCompat != null) {
            accessibilityNodeInfoCompat.addAction(AccessibilityNodeInfoCompat.AccessibilityActionCompat.q);
        }
    }

    @Override
    public final boolean performAccessibilityAction(View view, int i, Bundle bundle) {
        // 4096 and 8192 are the platform's scroll-forward and scroll-backward action ids, so
        // progress 5 becomes 6 or 4 and true reports the action handled; any other id goes to the
        // base class.
        if (i == 4096) {
            this.host.getView().setProgress(this.host.getView().getProgress() + 1);
            return true;
        } else if (i != 8192) {
            return super.performAccessibilityAction(view, i, bundle);
        } else {
            this.host.getView().setProgress(this.host.getView().getProgress() - 1);
            return true;
        }
    }
}
