package com.sybevik.locationsettings

import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule

/**
 * Registered by SolsaRa type 28. Nothing in the app calls a method of it; it offers JS its name.
 */
class LocationServicesDialogBoxModule(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {

    override fun getName(): String = "LocationServicesDialogBox"
}
