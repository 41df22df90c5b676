/*
 * Wraps a replaceable BitmapDrawable, forwarding drawing, alpha and colour filter to `delegate`
 * when it is set and silently dropping them while it is null.
 */
package app.compat

import android.graphics.Canvas
import android.graphics.ColorFilter
import android.graphics.PixelFormat
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable

internal class DelegatingBitmapDrawable : Drawable() {

    var delegate: BitmapDrawable? = null

    override fun draw(canvas: Canvas) {
        delegate?.draw(canvas)
    }

    /**
     * Always reports opaque, whatever the delegate or alpha.
     */
    override fun getOpacity() = PixelFormat.OPAQUE

    override fun setAlpha(alpha: Int) {
        delegate?.setAlpha(alpha)
    }

    override fun setColorFilter(filter: ColorFilter?) {
        delegate?.colorFilter = filter
    }
}
