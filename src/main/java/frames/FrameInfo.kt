package frames

/**
 * The frame state handed to a value callback for one animation frame. One instance is reused and
 * overwritten for every frame.
 */
class FrameInfo(val kind: Int) {
  var startFrame = 0f
  var endFrame = 0f
  var startValue: Any? = null
  var endValue: Any? = null
  var linearProgress = 0f
  var interpolatedProgress = 0f
  var overallProgress = 0f
}
