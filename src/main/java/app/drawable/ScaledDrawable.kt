/*
 * Fits the wrapped drawable into its bounds by a ScaleType. updateMatrix runs when the bounds
 * change, when the child is replaced, and when the child's intrinsic size differs from the cached
 * one. It either stretches the child over the bounds with no matrix, or lays the child out at its
 * intrinsic size and stores a ScaleType transform in drawMatrix. draw clips to the bounds and
 * applies drawMatrix, and getTransform reports the same matrix, so both read the cached size and
 * matrix fields.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.drawable.Drawable
import com.facebook.drawee.drawable.ForwardingDrawable
import com.facebook.drawee.drawable.ScalingUtils.ScaleType

class ScaledDrawable(drawable: Drawable?, drawableScale: ScaleType) :
    ForwardingDrawable(drawable) {
    /**
     * Intrinsic size of the child when updateMatrix last ran; 0 when there was no child.
     */
    @JvmField
    var intrinsicWidth: Int = 0
    @JvmField
    var intrinsicHeight: Int = 0
    /**
     * Null when the child is drawn straight into its bounds; otherwise the same object as
     * scaleMatrix.
     */
    @JvmField
    var drawMatrix: Matrix? = null
    @JvmField
    val scaleMatrix: Matrix = Matrix()
    @JvmField
    var scaleType: ScaleType? = drawableScale

    override fun draw(canvas: Canvas) {
        val draw: Drawable? = current
        // The child can change its intrinsic size without a bounds change here, so the size is
        // checked again before each draw.
        if (draw != null && (intrinsicWidth != draw.intrinsicWidth || intrinsicHeight != draw.intrinsicHeight)) {
            updateMatrix()
        }
        if (drawMatrix != null) {
            val saveCount: Int = canvas.save()
            // The clip keeps a child scaled larger than the bounds from drawing outside them.
            canvas.clipRect(getBounds())
            canvas.concat(drawMatrix)
            super.draw(canvas)
            canvas.restoreToCount(saveCount)
        } else {
            super.draw(canvas)
        }
    }

    override fun getTransform(outMatrix: Matrix) {
        getParentTransform(outMatrix)
        val draw: Drawable? = current
        if (draw != null && (intrinsicWidth != draw.intrinsicWidth || intrinsicHeight != draw.intrinsicHeight)) {
            updateMatrix()
        }
        val matrix: Matrix? = drawMatrix
        if (matrix != null) {
            outMatrix.preConcat(matrix)
        }
    }

    public override fun onBoundsChange(bounds: Rect) {
        updateMatrix()
    }

    override fun setDrawable(drawable: Drawable?): Drawable? {
        val newDrawable: Drawable? = super.setDrawable(drawable)
        // The matrix is rebuilt for the new child's intrinsic size.
        updateMatrix()
        return newDrawable
    }

    fun updateMatrix() {
        val draw: Drawable? = current
        // The cached size is reset to 0, so any later child with a positive size differs from it
        // and triggers a rebuild.
        if (draw == null) {
            intrinsicHeight = 0
            intrinsicWidth = 0
            drawMatrix = null
            return
        }
        val boundsRect: Rect = getBounds()
        val boundsWidth: Int = boundsRect.width()
        val boundsHeight: Int = boundsRect.height()
        val intrinsicWidth: Int = draw.intrinsicWidth
        // Cached so draw and getTransform can detect later size changes.
        this.intrinsicWidth = intrinsicWidth
        val intrinsicHeight: Int = draw.intrinsicHeight
        this.intrinsicHeight = intrinsicHeight
        // A child with no positive intrinsic size, such as a ColorDrawable reporting -1, just
        // fills the bounds.
        if (intrinsicWidth > 0 && intrinsicHeight > 0) {
            // Matching sizes need no transform, e.g. a 100x100 child in 100x100 bounds.
            if (intrinsicWidth != boundsWidth || intrinsicHeight != boundsHeight) {
                val boundsType: ScaleType? = scaleType
                // This is a reference comparison: only the FIT_XY instance itself stretches the
                // child to the bounds.
                if (boundsType === ScaleType.FIT_XY) {
                    draw.setBounds(boundsRect)
                    drawMatrix = null
                } else {
                    // The child keeps its intrinsic size and the matrix maps it into the bounds,
                    // e.g. a 200x100 child with FIT_CENTER in 100x100 bounds is scaled by 0.5 and
                    // offset 25 down to center it.
                    draw.setBounds(0, 0, intrinsicWidth, intrinsicHeight)
                    val dMatrix: Matrix = scaleMatrix
                    // Any other strategy must be a ScaleType, or the cast fails. A null
                    // scaleType fails here too.
                    dMatrix.reset()
                    (boundsType as ScaleType).getTransform(
                        dMatrix,
                        boundsRect,
                        intrinsicWidth,
                        intrinsicHeight,
                        0.5f,
                        0.5f
                    )
                    // drawMatrix is the scaleMatrix object itself, so the next rebuild changes it
                    // in place.
                    drawMatrix = dMatrix
                }
            } else {
                draw.setBounds(boundsRect)
                drawMatrix = null
            }
        } else {
            draw.setBounds(boundsRect)
            drawMatrix = null
        }
    }
}
