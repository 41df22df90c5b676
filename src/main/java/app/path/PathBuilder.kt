/*
 * Collects drawing commands into an android.graphics.Path, recording each segment's end point so
 * arcTo can start from it; the PathSource constructor creates the Path and has the source write
 * its commands into this sink. The same field can instead hold a VelocityTracker for trackMotion.
 */
package app.path

import android.graphics.Path
import android.view.MotionEvent
import android.view.VelocityTracker
import com.google.android.material.textfield.PathSource

class PathBuilder() : PathSink {
    // Path，或 trackMotion 使用的 VelocityTracker
    var path: Any? = null
    // 上一个点，用于弧线计算；trackMotion 结束时保存算出的速度
    var lastX = 0f
    var lastY = 0f

    constructor(source: PathSource?) : this() {
        path = Path()
        source?.writeTo(this)
    }

    /**
     * Obtains a tracker on first use and feeds it each event; on action code 1 or 3, masked from
     * the action, it stores velocity in pixels per millisecond, recycles the tracker and clears
     * the field.
     */
    fun trackMotion(ev: MotionEvent) {
        val tracker = (path as VelocityTracker?)
            ?: VelocityTracker.obtain().also { path = it }
        tracker.addMovement(ev)
        when (ev.action and 255) {
            1, 3 -> {
                tracker.computeCurrentVelocity(1)
                lastX = tracker.xVelocity
                lastY = tracker.yVelocity
                tracker.recycle()
                path = null
            }
        }
    }

    override fun moveTo2(x: Float, y: Float) {
        (path as Path).moveTo(x, y)
        lastX = x; lastY = y
    }
    override fun lineTo2(x: Float, y: Float) {
        (path as Path).lineTo(x, y)
        lastX = x; lastY = y
    }

    override fun quadTo2(x1: Float, y1: Float, x2: Float, y2: Float) {
        (path as Path).quadTo(x1, y1, x2, y2)
        lastX = x2; lastY = y2
    }

    override fun close() {
        (path as Path).close()
    }
    override fun cubicTo2(x1: Float, y1: Float, x2: Float, y2: Float, x3: Float, y3: Float) {
        (path as Path).cubicTo(x1, y1, x2, y2, x3, y3)
        lastX = x3; lastY = y3
    }

    // 实现椭圆弧线
    override fun arcTo(rx: Float, ry: Float, angle: Float, largeArc: Boolean, sweep: Boolean,
                       x: Float, y: Float) {
        // Starts from the previous end point and passes this builder as the sink.
        ArcPath.drawArc(lastX, lastY, rx, ry, angle, largeArc, sweep, x, y, this)
        lastX = x; lastY = y
    }
}
