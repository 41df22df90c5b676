/*
 * Exposes starting and stopping card detection to JavaScript. Starting registers a new
 * DetectCardCallback that emits events through this module's React context; stopping calls
 * detectCard with a null callback. Both calls pass false and an empty string array.
 */
package com.sybevik.smartcard

import com.ixmeto.rtd.enabler.IITSOFramework
import com.ixmeto.rtd.enabler.ITSOFramework
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod

class SmartCardModule(internal var reactContext: ReactApplicationContext) : ReactContextBaseJavaModule(reactContext) {
    internal var TAG = "SmartCardModule"
    /**
     * Fetched once when the module is constructed and shared by both methods.
     */
    private val itsoFramework: IITSOFramework = ITSOFramework.getInstance()

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun startDetectingSmartCard() {
        itsoFramework.detectCard(DetectCardCallback(EventEmitter(reactContext)), false, *arrayOfNulls<String>(0))
    }

    @ReactMethod
    fun stopDetectingSmartCard() {
        itsoFramework.detectCard(null, false, *arrayOfNulls<String>(0))
    }

}
