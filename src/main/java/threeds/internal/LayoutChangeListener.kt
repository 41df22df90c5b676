package threeds.internal

import android.view.View

/**
 * Waits for the pending layout pass of a new challenge, then asks for a fresh one once.
 */
internal class LayoutChangeListener : View.OnLayoutChangeListener {
    override fun onLayoutChange(
        view: View, left: Int, top: Int, right: Int, bottom: Int,
        oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int,
    ) {
        view.removeOnLayoutChangeListener(this)
        view.requestLayout()
    }
}
