/*
 * Carries either a named event with a prebuilt map or an insets change for one view, depending on
 * which constructor ran, recorded in kind. The two payload fields change type with kind, so
 * getEventName, getEventData and dispatch each check kind before casting. For kind 1, dispatch
 * builds a new map of the insets plus the frame converted through BitEncoding.toDip and sends it
 * as topInsetsChange.
 */
package app.insets

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.uimanager.i0_2
import events.ViewEvent
import graphics.geometry.EdgeInsets
import graphics.geometry.Rect2
import units.BitEncoding

class InsetsChangeEvent : ViewEvent {

  // 0: named event carrying a map, 1: insets change carrying insets and frame
  val kind: Int
  /**
   * Holds a String when kind is 0 and an EdgeInsets when kind is 1; casting it under the other
   * kind throws ClassCastException.
   */
  val nameOrInsets: Any
  val dataOrFrame: Any?

  constructor(tag: Int, edgeInsets: EdgeInsets, viewFrame: Rect2) : super(tag) {
    this.kind = 1
    this.nameOrInsets = edgeInsets
    this.dataOrFrame = viewFrame
  }

  constructor(surfaceId: Int, tag: Int, eventName: String, data: WritableMap?) : super(surfaceId, tag) {
    this.kind = 0
    this.nameOrInsets = eventName
    this.dataOrFrame = data
  }

  override fun getEventData(): WritableMap? = when (kind) {
    0 -> this.dataOrFrame as WritableMap?
    else -> super.getEventData()
  }

  override fun getEventName(): String = when (kind) {
    0 -> this.nameOrInsets as String
    else -> "topInsetsChange"
  }

  private fun createInsetsMap(): WritableMap {
    val map = Arguments.createMap()
    map.putMap("insets", i0_2.h(this.nameOrInsets as EdgeInsets))
    val frame = this.dataOrFrame as Rect2
    map.putMap("frame", Arguments.createMap().apply {
      putDouble("x", BitEncoding.toDip(frame.x))
      putDouble("y", BitEncoding.toDip(frame.y))
      putDouble("width", BitEncoding.toDip(frame.width))
      putDouble("height", BitEncoding.toDip(frame.height))
    })
    return map
  }

  override fun dispatch(rctEventEmitter: RCTEventEmitter) {
    if (kind == 1) {
      rctEventEmitter.receiveEvent(this.viewTag, "topInsetsChange", createInsetsMap())
    } else {
      super.dispatch(rctEventEmitter)
    }
  }
}
