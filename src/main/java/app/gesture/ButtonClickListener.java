package app.gesture;

import android.util.TypedValue;
import android.view.View;

import com.swmansion.gesturehandler.react.RNGestureHandlerButtonViewManager;

/**
 * The listener is stateless, so one instance can be shared across views.
 */
public final class ButtonClickListener implements View.OnClickListener {
    @Override
    public final void onClick(View v) {
        // Only touches the shared TypedValue; the click itself does nothing.
        TypedValue value = RNGestureHandlerButtonViewManager.a_2.t;
    }
}
