/*
 * When the dialog appears, reads a gravity from the Int tag on the banner container and posts a
 * DialogLayoutRunnable for the container's first child, so the sizing runs in that view's message
 * queue.
 */
package app.consent2

import android.content.DialogInterface
import android.view.View
import android.view.ViewGroup
import uiresources.ResIds

public class DialogShowListener(
    public val state: androidx.appcompat.app.h_2,
    public val shouldDecorate: Boolean
) : DialogInterface.OnShowListener {
    override fun onShow(screenshotArgs: DialogInterface) {
        val dialog = state
        val group = dialog.findViewById<View>(ResIds.ucBannerContainer) as ViewGroup?
        var view: View? = null
        val tag = group?.tag
        val integer = tag as? Int
        // A missing container, a missing tag or a tag that is not an Int all give -1. Any negative
        // value skips the layout work.
        val intValue = integer ?: -1
        if (intValue >= 0) {
            if (group != null) {
                view = group.getChildAt(0)
            }
            if (view != null) {
                view.post(DialogLayoutRunnable(shouldDecorate, dialog, view, intValue))
            }
        }
    }
}
