/*
 * Bridges JavaScript to the Garsatia SDK: init wraps the JavaScript callback in SetupCallback and
 * passes it with the key and the application instance to GarsatiaSDK.createInstance.
 */
package com.sybevik.garsatia

import com.sybevik.MainApplication
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.garsatia.core.GarsatiaSDK
import app.garsatia.SetupCallback

class GarsatiaModule(reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    private var garsatiaSDK: GarsatiaSDK? = null
    internal var TAG = "GarsatiaCore"

    override fun getName(): String {
        return TAG
    }


    @ReactMethod
    fun init(pKey: String, callback: Callback) {
        GarsatiaSDK.createInstance(MainApplication.instance as MainApplication, pKey, SetupCallback(callback))
    }

    /**
     * Returning true lets this module replace an already registered module of the same name.
     */
    override fun canOverrideExistingModule(): Boolean {
        return true
    }

}
