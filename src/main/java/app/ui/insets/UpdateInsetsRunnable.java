/*
 * Pushes a view's inset padding to the React Native UI manager as a guarded task. The constructor
 * captures the target view and the inset values, and runGuarded later looks up UIManagerModule and
 * sends them keyed by the view's id.
 */
package app.ui.insets;

import com.facebook.react.bridge.GuardedRunnable;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.t0_2;

import geometry.UpdateInsets;

public final class UpdateInsetsRunnable extends GuardedRunnable {
    public final StateAwareViewGroup node;
    public final UpdateInsets padding;

    public UpdateInsetsRunnable(StateAwareViewGroup stateAwareViewGroup, UpdateInsets updateInsets, t0_2 context) {
        super(context);
        this.node = stateAwareViewGroup;
        this.padding = updateInsets;
    }

    @Override // com.facebook.react.bridge.GuardedRunnable
    public final void runGuarded() {
        StateAwareViewGroup stateAwareViewGroup = this.node;
        UIManagerModule uiManager = (UIManagerModule) stateAwareViewGroup.getReactContext().a.getNativeModule(UIManagerModule.class);
        // If no UIManagerModule is found, the update is skipped without error.
        if (uiManager != null) {
            int viewId = stateAwareViewGroup.getId();
            UpdateInsets updateInsets = this.padding;
            // The arguments go in the order top, left, bottom, right.
            uiManager.updateInsetsPadding(viewId, updateInsets.top, updateInsets.left, updateInsets.bottom, updateInsets.right);
        }
    }
}
