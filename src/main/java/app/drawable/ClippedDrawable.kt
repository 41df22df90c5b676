/*
 * Draws the wrapped drawable as is unless isCircle, isRoundCorner or a positive radius is set;
 * then it refreshes clipPath, calls setCaching and draws inside that clip.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.drawable.Drawable
import tracing.Challenge

class ClippedDrawable(drawable: Drawable) :
    DecodePath(drawable) {
    override fun draw(canvas: Canvas) {
        Challenge.trace()
        if (!isCircle && !isRoundCorner && !(radius > 0.0f)) {
            super.draw(canvas)
        } else {
            updateClipPath()
            setCaching()
            // restoreToCount with this count removes the clip again, so later drawing on the
            // canvas is not clipped.
            val saveCount = canvas.save()
            canvas.clipPath(clipPath)
            super.draw(canvas)
            canvas.restoreToCount(saveCount)
        }
        Challenge.trace()
    }
}
