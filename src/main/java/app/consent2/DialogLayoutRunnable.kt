/*
 * Resizes a dialog's content view after DialogShowListener posts this runnable to that view. With
 * shouldDecorate set, it makes the dialog full screen: the system bars are hidden and the view
 * fills the window, with insets handled by a listener. Otherwise it only caps the view's height to
 * a share of the display height. Both paths put the given gravity on the view's FrameLayout
 * params, but the capping path does so only when it actually shrinks the view.
 */
package app.consent2

import android.app.Dialog
import android.os.Build
import android.view.View
import android.view.WindowInsets
import android.widget.FrameLayout
import insets.InsetsHelper

public class DialogLayoutRunnable(
    public val shouldDecorate: Boolean,
    public val state: androidx.appcompat.app.h_2,
    public val screenshotArgs: View,
    public val gravity: Int
) : Runnable {
    override fun run() {
        val dialog: Dialog = state
        val view = screenshotArgs
        if (shouldDecorate) {
            // Full screen: hide the system bars and let the content fill the window.
            val window = dialog.window
            if (window != null) {
                window.setFlags(512, 512)
                val sdk = Build.VERSION.SDK_INT
                if (sdk >= 28) {
                    // The attributes object is changed and then assigned back, because edits to it
                    // take effect only once they are set on the window again.
                    val attributes = window.attributes
                    androidx.activity.y_2.p(attributes)
                    window.attributes = attributes
                }
                // On API 30 and later the bars are hidden through WindowInsetsController; older
                // versions fall back to the systemUiVisibility flags.
                if (sdk >= 30) {
                    val insetsController = window.insetsController
                    if (insetsController != null) {
                        insetsController.hide(WindowInsets.Type.systemBars())
                        InsetsHelper.applyTransientBars(insetsController)
                    }
                } else {
                    window.decorView.systemUiVisibility = 262
                }
            }
            val params = FrameLayout.LayoutParams(-1, -1)
            params.gravity = gravity
            view.layoutParams = params
            // On API 28 and later an insets listener handles padding; older versions just clear
            // the padding. requestApplyInsets then makes the new listener or padding apply right
            // away.
            if (Build.VERSION.SDK_INT >= 28) {
                view.setOnApplyWindowInsetsListener(ApplyInsetsListener(0))
            } else {
                view.setPadding(0, 0, 0, 0)
            }
            view.requestApplyInsets()
        } else {
            // Limit the content height to the display height divided by 1.25.
            val maxHeight = (dialog.context.resources.displayMetrics.heightPixels / 1.25).toInt()
            // Example: heightPixels 2000 gives maxHeight 1600. A view 1800 tall is set to 1600
            // with the given gravity, while a view 1500 tall is left as it is.
            if (view.height > maxHeight) {
                // The view must already have FrameLayout params here; any other params type throws
                // ClassCastException.
                val params = view.layoutParams as FrameLayout.LayoutParams
                params.height = maxHeight
                params.gravity = gravity
                view.layoutParams = params
            }
        }
    }
}
