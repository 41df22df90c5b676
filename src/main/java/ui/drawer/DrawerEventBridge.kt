/*
 * Pairs a DrawerLayoutView with an EventDispatcher as a DrawerListener, but overrides none of the
 * listener's methods.
 */
package ui.drawer

import com.facebook.react.uimanager.events.EventDispatcher
import listener.DrawerListener

class DrawerEventBridge : DrawerListener {

    val drawerLayout: DrawerLayoutView
    val eventDispatcher: EventDispatcher

    constructor(drawerLayout: DrawerLayoutView, eventDispatcher: EventDispatcher) {
        this.drawerLayout = drawerLayout
        this.eventDispatcher = eventDispatcher
    }
}
