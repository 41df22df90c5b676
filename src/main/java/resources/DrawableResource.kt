package resources

import android.graphics.drawable.AnimatedImageDrawable

/**
 * Kind 2: an animated image decoded by ImageDecoder. Its size counts one ARGB_8888 frame, and
 * recycling stops the animation.
 */
class DrawableResource(drawable: AnimatedImageDrawable, val kind: Int) :
  com.bumptech.glide.load.resource.drawable.DrawableResource<AnimatedImageDrawable>(drawable) {
  override fun getResourceClass(): Class<AnimatedImageDrawable> = AnimatedImageDrawable::class.java

  override fun getSize(): Int = drawable.intrinsicWidth * drawable.intrinsicHeight * 4

  override fun recycle() {
    drawable.stop()
    drawable.clearAnimationCallbacks()
  }
}
