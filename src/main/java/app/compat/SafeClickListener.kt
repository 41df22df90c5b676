package app.compat

import android.os.SystemClock
import android.view.View

internal class SafeClickListener(private val onSafeClick: (View) -> Unit) :
    View.OnClickListener {

    /**
     * Zero lets the first click through unless less than one second has passed since boot.
     */
    private var lastClickTime: Long = 0

    override fun onClick(v: View) {
        // Ignore clicks that arrive within one second of the last accepted one
        if (SystemClock.elapsedRealtime() - lastClickTime < 1000) {
            return
        }

        // Only accepted clicks restart the window, so ignored taps never extend it.
        lastClickTime = SystemClock.elapsedRealtime()
        onSafeClick(v)
    }
}
