package transition

import android.content.Context
import android.view.animation.Animation
import android.view.animation.AnimationUtils

/**
 * Supplies the view animation that a ViewEffect starts. Kind 0 loads the animation resource
 * animationId, anew on every call.
 */
class AnimationSource(private val animationId: Int, val kind: Int) {
  fun build(context: Context): Animation = AnimationUtils.loadAnimation(context, animationId)
}
