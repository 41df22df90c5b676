/*
 * Bridges a promise-based caller to a consent UI controller and adds small platform hooks:
 * listener start, list reset, native library loading, a clock and tab indicator geometry. Both
 * open methods wrap the activity and request in a ConsentUiHolder, set a PromiseCallback around
 * the promise on it, then ask the controller from ConsentProvider to show a UI variant.
 * updateIndicatorBounds calls getIndicatorBounds once for each of two tabs.
 */
package checkout.bridge

import android.app.Activity
import android.graphics.RectF
import android.graphics.drawable.Drawable
import android.os.SystemClock
import android.view.View
import app.consent2.ConsentInfo
import app.consent2.FullStyle
import app.consent2.PopupPosition
import app.consent2.PopupStyle
import app.consent2.SheetStyle
import branding.BrandingData
import callback.PromiseCallback
import clock.Clock
import com.facebook.react.bridge.Promise
import com.google.android.material.internal.t_2
import com.google.android.material.tabs.TabLayout
import consent.ui.ConsentFlowLambda
import errors.UnreachableBranchException
import interpolation.Interpolation
import launch.ConsentUiHolder
import layer.SecondLayerCallback
import lifecycle.ChallengeApi
import lifecycle.Lifecycle
import loader.LibraryLoader
import pool.ResetCallback
import predefined.ui.UiVariant
import presentation.PresentationStyle
import provider.ConsentProvider
import request.ContentRequest
import tabs.TabItemView

open class CheckoutBridge : BrandingData, LibraryLoader, Clock, ResetCallback, Lifecycle {
    override fun removeListener(listener: ChallengeApi) {}
    /**
     * Calls onStart on the listener right away instead of storing it, which is why removal has
     * nothing to undo.
     */
    override fun addListener(listener: ChallengeApi) {
        listener.onStart()
    }
    /**
     * Empties the passed list in place; a value that is not a MutableList throws
     * ClassCastException, and null throws NullPointerException.
     */
    override fun reset(o: Any?) {
        (o as MutableList<*>).clear()
    }
    override fun loadLibrary(name: String): Boolean {
        // If the library cannot be loaded, System.loadLibrary throws UnsatisfiedLinkError, so
        // false is never returned.
        System.loadLibrary(name)
        return true
    }
    fun openPaymentSheet(
        activity: Activity,
        request: ConsentInfo?,
        promise: Promise,
    ) {
        val holder = ConsentUiHolder(activity, request)
        val callback = PromiseCallback(8, promise)
        val style: PresentationStyle? = request?.presentation?.style
        // The callback is set before showUi runs because the holder is handed to the flow lambda
        // below.
        holder.callback = callback
        val controller = ConsentProvider.get()
        val settingsId = request?.settingsId
        // A null style leaves the variant null, and that null is passed to showUi; a PopupStyle
        // gets POPUP_CENTER only for CENTER and POPUP_BOTTOM for any other position, and any other
        // style subtype throws UnreachableBranchException.
        var variant: UiVariant? = null
        if (style != null) {
            variant =
                when (style) {
                    is SheetStyle -> UiVariant.SHEET
                    is FullStyle -> UiVariant.FULL
                    is PopupStyle ->
                        if (style.position == PopupPosition.CENTER) UiVariant.POPUP_CENTER else UiVariant.POPUP_BOTTOM
                    else -> throw UnreachableBranchException(0)
                }
        }
        controller.showUi(settingsId, variant, ConsentFlowLambda(style, holder, controller, 2))
    }
    fun openSecondLayer(
        activity: Activity,
        request: ConsentInfo?,
        promise: Promise,
    ) {
        val holder = ConsentUiHolder(activity, request)
        val callback = PromiseCallback(9, promise)
        holder.callback = callback
        val controller = ConsentProvider.get()
        // Same setup as openPaymentSheet, but with callback code 9 and the SECOND_LAYER variant
        // fixed instead of mapped from a style.
        controller.showUi(request?.settingsId, UiVariant.SECOND_LAYER, SecondLayerCallback(3, holder, controller))
    }
    override fun getTime(): Long {
        // Milliseconds since boot, counting deep sleep, so changing the wall clock does not move
        // it.
        return SystemClock.elapsedRealtime()
    }
    fun updateIndicatorBounds(
        layout: TabLayout,
        view: View?,
        nextView: View?,
        startT: Float,
        drawable: Drawable,
    ) {
        // A null view or nextView gives an empty RectF, so that side's edges are 0.
        val from: RectF = getIndicatorBounds(layout, view)
        val to: RectF = getIndicatorBounds(layout, nextView)
        // Only left and right change, each from Interpolation.lerp with startT and both rects'
        // edges truncated to Int; top and bottom keep the drawable's current values.
        drawable.setBounds(
            Interpolation.lerp(startT, from.left.toInt(), to.left.toInt()),
            drawable.getBounds().top,
            Interpolation.lerp(startT, from.right.toInt(), to.right.toInt()),
            drawable.getBounds().bottom,
        )
    }
    companion object {
        @JvmField
        var instance: CheckoutBridge? = null

        /** Parses the request URI's path, without its leading character, as a number. */
        @JvmStatic
        fun idFromPath(request: ContentRequest): Int {
            // Null path fails with IllegalStateException; "/42" gives 42, while "/" or "/abc"
            // throws NumberFormatException.
            val path: String = checkNotNull(request.uri.path)
            return path.substring(1).toInt()
        }

        /** Looks for a customer_id entry in a query string; the value found is not used. */
        @JvmStatic
        fun readCustomerId(query: String?) {
            if (query != null) {
                for (part in query.split("&")) {
                    if (part.startsWith("customer_id=")) {
                        val pair = part.split("=")
                        if (pair.size > 1) {
                            val customerId = pair[1]
                            return
                        }
                    }
                }
                return
            }
        }

        /** Bounds of the tab's content, at least the minimum indicator width wide and centred on the tab. */
        @JvmStatic
        fun getIndicatorBounds(
            layout: TabLayout,
            view: View?,
        ): RectF {
            if (view == null) {
                return RectF()
            }
            // If layout.E is set or the view is not a TabItemView, the view's own frame is
            // returned instead.
            if (!layout.E && view is TabItemView) {
                val tabView: TabItemView = view
                val contentWidth: Int = tabView.contentWidth
                val contentHeight: Int = tabView.contentHeight
                val minIndicatorWidth: Int = t_2.d(24, tabView.context).toInt()
                // Width is the larger of the content width and the minimum from t_2.d; height
                // stays the content height.
                val indicatorWidth: Int = if (contentWidth < minIndicatorWidth) minIndicatorWidth else contentWidth
                // Integer halves truncate: left 100, right 200 and width 60 give centre 150 and
                // bounds 120 to 180; width 61 also gives halfWidth 30.
                val centerX: Int = (tabView.right + tabView.left) / 2
                val centerY: Int = (tabView.bottom + tabView.top) / 2
                val halfWidth: Int = indicatorWidth / 2
                val top: Int = centerY - contentHeight / 2
                val bottom: Int = centerY + contentHeight / 2
                return RectF(
                    (centerX - halfWidth).toFloat(),
                    top.toFloat(),
                    (halfWidth + centerX).toFloat(),
                    bottom.toFloat(),
                )
            }
            return RectF(view.left.toFloat(), view.top.toFloat(), view.right.toFloat(), view.bottom.toFloat())
        }

        @JvmStatic
        fun logCheckoutCrash(message: String) {
            println("[CheckoutCrashLogger] $message")
        }
    }
}
