package animation

import com.bumptech.glide.request.transition.Transition
import transition.AnimationSource

/**
 * Runs the animation of source on the target view when a resource arrives. It never sets the
 * resource itself, so transition returns false and the target sets it.
 */
class ViewEffect(private val source: AnimationSource, val kind: Int) : Transition<Any?> {
  override fun transition(current: Any?, adapter: Transition.ViewAdapter): Boolean {
    val view = adapter.view
    if (view != null) {
      view.clearAnimation()
      view.startAnimation(source.build(view.context))
    }
    return false
  }
}
