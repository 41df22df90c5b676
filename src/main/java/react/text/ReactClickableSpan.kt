/*
 * Clickable span tied to a React view tag: a click sends a UiEvent to that tag's event dispatcher,
 * and an optional background colour is painted while the span is drawn.
 */
package react.text

import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import app.events.UiEvent
import com.facebook.react.bridge.ReactContext
import com.facebook.react.uimanager.UIManagerHelper
import com.facebook.react.views.text.internal.span.ReactSpan

internal class ReactClickableSpan(
    val reactTag: Int
) : ClickableSpan(), ReactSpan {

    var hasBackground = false
    var backgroundColor = 0

    override fun onClick(view: View) {
        val context = view.context as ReactContext
        // If no dispatcher is found for the tag, the click is dropped.
        UIManagerHelper.getEventDispatcherForReactTag(context, reactTag)?.let { uiEventDispatcher ->
            uiEventDispatcher.dispatchEvent(
                UiEvent(
                    UIManagerHelper.getSurfaceId(context),
                    reactTag,
                    9
                )
            )
        }
    }

    override fun updateDrawState(ds: TextPaint) {
        // Setting backgroundColor alone has no effect until hasBackground is true.
        if (hasBackground) {
            ds.bgColor = backgroundColor
        }
    }
}
