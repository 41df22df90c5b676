package uievents

typealias ViewEvent = com.facebook.react.uimanager.events.Event<com.facebook.react.uimanager.events.Event<*>>
