/*
 * Reports a sheet's enter or exit animation as one start event and one end event, and sets the
 * sheet's view state to 0 at the start and 1 at the end. The state field moves from INITIALIZED to
 * START_DISPATCHED to END_DISPATCHED. As a result, onAnimationStart acts only once, and
 * onAnimationEnd acts only after a start it handled. At the end the listener detaches itself and
 * then applies any update the sheet view had deferred.
 */
package screen.transition

import android.animation.Animator
import animation.SheetViewState
import app.bridge.BridgeUtils
import app.events.UiEvent
import sheet.LayoutMetricsProvider
import sheet.SheetPresentation

/**
 * An [Animator.AnimatorListener] that dispatches the sheet's start and end events once each and
 * updates the sheet's view state when the animation starts and ends.
 */
class TransitionAnimationListener(
  val wrapper: LayoutMetricsProvider,
  val viewState: SheetViewState,
  val animationType: AnimationType,
) : Animator.AnimatorListener {
  var state: DispatchState = DispatchState.INITIALIZED
  /**
   * END_DISPATCHED is terminal, so a start or end that repeats after both have fired is ignored.
   */
  fun advance() {
    state =
      when (state) {
        DispatchState.INITIALIZED -> DispatchState.START_DISPATCHED
        DispatchState.START_DISPATCHED -> DispatchState.END_DISPATCHED
        DispatchState.END_DISPATCHED -> DispatchState.END_DISPATCHED
      }
  }
  /**
   * Cancel leaves state alone; Animator calls onAnimationEnd after a cancel, so the end event
   * still fires.
   */
  override fun onAnimationCancel(animation: Animator) {}
  override fun onAnimationRepeat(animation: Animator) {}
  override fun onAnimationStart(animation: Animator) {
    if (state != DispatchState.INITIALIZED) {
      return
    }
    advance()
    // Throws ClassCastException if the view is not a SheetPresentation; a null dispatcher skips
    // only the event, and the state update still runs.
    val sheetPresentation = viewState.view as SheetPresentation
    when (animationType) {
      AnimationType.ENTER -> {
        sheetPresentation.reactEventDispatcher?.dispatchEvent(
          UiEvent(
            BridgeUtils.getSurfaceId(sheetPresentation),
            sheetPresentation.id,
            16,
          ),
        )
      }
      AnimationType.EXIT -> {
        sheetPresentation.reactEventDispatcher?.dispatchEvent(
          UiEvent(
            BridgeUtils.getSurfaceId(sheetPresentation),
            sheetPresentation.id,
            17,
          ),
        )
      }
    }
    // EXIT passes true for both flags, and ENTER passes false.
    viewState.update(
      0f,
      animationType == AnimationType.EXIT,
      animationType == AnimationType.EXIT,
    )
  }
  override fun onAnimationEnd(animation: Animator) {
    if (state != DispatchState.START_DISPATCHED) {
      return
    }
    advance()
    // Detaching stops a reused animator from calling back into this finished listener.
    animation.removeListener(this)
    val sheetPresentation = viewState.view as SheetPresentation
    when (animationType) {
      AnimationType.ENTER -> {
        sheetPresentation.reactEventDispatcher?.dispatchEvent(
          UiEvent(
            BridgeUtils.getSurfaceId(sheetPresentation),
            sheetPresentation.id,
            13,
          ),
        )
      }
      AnimationType.EXIT -> {
        sheetPresentation.reactEventDispatcher?.dispatchEvent(
          UiEvent(
            BridgeUtils.getSurfaceId(sheetPresentation),
            sheetPresentation.id,
            14,
          ),
        )
      }
    }
    val exiting = animationType == AnimationType.EXIT
    viewState.update(
      1f,
      exiting,
      exiting,
    )
    val controller = wrapper.sheetView()
    if (controller.pendingUpdate) {
      // The flag is cleared first, so a later end finds nothing pending.
      controller.pendingUpdate = false
      SheetPresentation.applyPendingUpdate(controller)
    }
  }
}
