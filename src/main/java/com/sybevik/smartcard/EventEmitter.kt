/*
 * Sends named events to JavaScript through React Native's device event emitter, with either a
 * plain string payload or a SmartCardSyncResponse turned into a JSON string by Gson.
 */
package com.sybevik.smartcard

import com.facebook.react.bridge.ReactContext
import com.facebook.react.modules.core.DeviceEventManagerModule
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.Instrumented

@Instrumented
class EventEmitter(private val reactContext: ReactContext) {
    fun sendEvent(
            eventName: String,
            params: String
    ) {
        // Listeners subscribed to eventName always receive a string, so the JSON overload's
        // payload must be parsed on the JavaScript side.
        reactContext.getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter::class.java).emit(eventName, params)
    }

    fun sendEvent(eventName: String, products: SmartCardSyncResponse) {
        val gson = Gson()
        gson.serializeNulls();
        val jsonString = gson.toJson(products)
        sendEvent(eventName, jsonString)
    }
}
