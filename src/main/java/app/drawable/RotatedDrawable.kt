/*
 * Wraps a bitmap drawable and draws it rotated by a multiple of 90 degrees, or changed by an
 * orientation code from 0 to 8, where 2 and 4 mirror and 5 and 7 rotate by 270 and then mirror.
 * onBoundsChange builds rotationMatrix about the center of the bounds and gives the child
 * inverse-mapped bounds. draw concatenates the same matrix and getTransform reports it, so bounds
 * must be set before drawing for the matrix to match. Codes 3, 6 and 8 fall back to the plain
 * degree rotation.
 */
package app.drawable

import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Rect
import android.graphics.RectF
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import com.facebook.drawee.drawable.ForwardingDrawable

class RotatedDrawable(
    drawable: BitmapDrawable?,
    degrees: Int,
    rotationValue: Int
) : ForwardingDrawable(drawable) {
    @JvmField
    val rotationMatrix: Matrix = Matrix()
    @JvmField
    val rotation: Int = degrees - degrees % 90
    @JvmField
    val orientation: Int = if ((rotationValue < 0 || rotationValue > 8)
    ) 0 else rotationValue
    @JvmField
    val flipMatrix: Matrix = Matrix()
    @JvmField
    val boundsRect: RectF = RectF()

    override fun draw(canvas: Canvas) {
        if (rotation > 0 || orientation != 0 && orientation != 1) {
            val saveCount: Int = canvas.save()
            canvas.concat(rotationMatrix)
            super.draw(canvas)
            canvas.restoreToCount(saveCount)
        } else {
            super.draw(canvas)
        }
    }

    override fun getTransform(outMatrix: Matrix) {
        getParentTransform(outMatrix)
        val myMatrix: Matrix = rotationMatrix
        if (!myMatrix.isIdentity()) {
            outMatrix.preConcat(myMatrix)
        }
    }

    override fun getIntrinsicHeight(): Int {
        // Width and height swap for codes 5 and 7 or a rotation of 90 or 270, e.g. rotation 90 on
        // a 100x50 child reports a height of 100.
        return if (orientation != 5 && orientation != 7 && rotation % 180 == 0) super.getIntrinsicHeight() else super.getIntrinsicWidth()
    }

    override fun getIntrinsicWidth(): Int {
        return if (orientation != 5 && orientation != 7 && rotation % 180 == 0) super.getIntrinsicWidth() else super.getIntrinsicHeight()
    }

    public override fun onBoundsChange(bounds: Rect) {
        // With no child drawable there is nothing to lay out.
        val draw: Drawable = current ?: return
        if (rotation > 0 || orientation != 0 && orientation != 1) {
            val updated: Matrix = rotationMatrix
            val centerX: Float = bounds.centerX().toFloat()
            val centerY: Float = bounds.centerY().toFloat()
            when (orientation) {
                2 -> updated.setScale(-1.0f, 1.0f)
                7 -> {
                    updated.setRotate(270.0f, centerX, centerY)
                    updated.postScale(-1.0f, 1.0f)
                }
                4 -> updated.setScale(1.0f, -1.0f)
                5 -> {
                    updated.setRotate(270.0f, centerX, centerY)
                    updated.postScale(1.0f, -1.0f)
                }
                else -> updated.setRotate(rotation.toFloat(), centerX, centerY)
            }
            // Mapping the bounds through the inverse gives the unrotated rectangle that
            // rotationMatrix maps back onto the bounds, e.g. bounds 0,0,200,100 rotated 90 about
            // (100,50) give child bounds 50,-50,150,150.
            val inverted: Matrix = flipMatrix
            inverted.reset()
            updated.invert(inverted)
            val rectF: RectF = boundsRect
            rectF.set(bounds)
            inverted.mapRect(rectF)
            draw.setBounds(
                rectF.left.toInt(),
                rectF.top.toInt(),
                rectF.right.toInt(),
                rectF.bottom.toInt()
            )
        } else {
            draw.setBounds(bounds)
        }
    }
}
