/*
 * Carries a React Native UI event for one view, where an integer variant picks the event name,
 * payload, coalescing and dispatch path. Every override switches on that same variant, so a new
 * variant must be handled in each of them.
 */
package app.events

import com.facebook.react.bridge.Arguments
import com.facebook.react.bridge.WritableMap
import com.facebook.react.uimanager.events.RCTEventEmitter
import com.facebook.react.uimanager.events.Event

class UiEvent : Event<Event<*>> {

    /**
     * Any value outside 0 to 21 maps to topFinishTransitioning, for example 22 or -1.
     */
    val variant: Int

    constructor(viewTag: Int, variant: Int) : super(viewTag) {
        this.variant = variant
    }

    constructor(surfaceId: Int, viewTag: Int, variant: Int) : super(surfaceId, viewTag) {
        this.variant = variant
    }

    override fun getEventName(): String {
        // Variants 0 and 2 both name topBlur, and 1 and 3 both name topFocus; they differ only in
        // coalescing and dispatch.
        return when (variant) {
            0 -> "topBlur"
            1 -> "topFocus"
            2 -> "topBlur"
            3 -> "topFocus"
            4 -> "topDrawerClose"
            5 -> "topDrawerOpen"
            6 -> "topRequestClose"
            7 -> "topShow"
            8 -> "topRefresh"
            9 -> "topClick"
            10 -> "topAttached"
            11 -> "topHeaderBackButtonClicked"
            12 -> "topDetached"
            13 -> "topAppear"
            14 -> "topDisappear"
            15 -> "topDismissed"
            16 -> "topWillAppear"
            17 -> "topWillDisappear"
            18 -> "topSearchBlur"
            19 -> "topClose"
            20 -> "topSearchFocus"
            21 -> "topOpen"
            else -> "topFinishTransitioning"
        }
    }

    /**
     * Variants 0 to 3 send the view tag as target, and 15 sends a fixed dismissCount of 1. Every
     * other variant sends an empty map, never null.
     */
    override fun getEventData(): WritableMap? {
        return when (variant) {
            0 -> Arguments.createMap().apply {
                putInt("target", viewTag)
            }
            1 -> Arguments.createMap().apply {
                putInt("target", viewTag)
            }
            2 -> Arguments.createMap().apply {
                putInt("target", viewTag)
            }
            3 -> Arguments.createMap().apply {
                putInt("target", viewTag)
            }
            15 -> Arguments.createMap().apply {
                putInt("dismissCount", 1)
            }
            else -> Arguments.createMap()
        }
    }

    override fun canCoalesce(): Boolean {
        return when (variant) {
            // The second blur and focus variants and topClick are never coalesced, so each
            // instance is kept.
            2, 3, 9 -> false
            else -> super.canCoalesce()
        }
    }

    override fun getCoalescingKey(): Short {
        return when (variant) {
            in 10..22 -> 0
            else -> super.getCoalescingKey()
        }
    }

    override fun dispatch(rctEventEmitter: RCTEventEmitter) {
        when (variant) {
            // Variants 0 and 1 skip the base dispatch and emit straight to the emitter with their
            // name and target map.
            0 -> rctEventEmitter.receiveEvent(viewTag, "topBlur", getEventData())
            1 -> rctEventEmitter.receiveEvent(viewTag, "topFocus", getEventData())
            else -> super.dispatch(rctEventEmitter)
        }
    }
}
