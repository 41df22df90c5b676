/*
 * Exposes a React Native module, named by TAG, with two methods: one starts a card authentication
 * for a session and one returns encoded SDK information. Both choose the production or staging
 * environment from the isProductionBuild boolean resource and build a StandaloneService from the
 * application context. authenticate posts its work to a handler on the main looper, so the service
 * runs on the main thread against the current activity. The JavaScript callback is handed to the
 * service inside a TaggedHolder. getSdkInformation takes a Gson instance and an encoder out of the
 * built service's holder, serialises a fixed list of payment service providers and resolves the
 * promise with the encoded string.
 */
package com.sybevik.threedsecure

import android.os.Handler

import com.sybevik.R
import com.facebook.react.bridge.Callback
import com.facebook.react.bridge.Promise
import com.facebook.react.bridge.ReactApplicationContext
import com.facebook.react.bridge.ReactContextBaseJavaModule
import com.facebook.react.bridge.ReactMethod
import com.google.gson.Gson
import com.newrelic.agent.android.instrumentation.GsonInstrumentation
import com.norladex.three_d_secure.internal.utils.Base64Wrapper

import threeds.EnvironmentType
import threeds.StandaloneService

import holders.EncoderHolder
import app.bridge3.MultiHolder
import app.bridge3.TaggedHolder

import payment.sdk.SDKInformationDTO
import payment.sdk.SdkInformationData

class ThreeDSecure constructor(reactContext: ReactApplicationContext) :
    ReactContextBaseJavaModule(reactContext) {
    internal var TAG: String = "ThreeDSecure"
    internal var context = reactApplicationContext
    private lateinit var handler: Handler
    private lateinit var runnable: Runnable

    private fun getEnvironmentType(shouldUseProductionSDK: Boolean): EnvironmentType {
        return when (shouldUseProductionSDK) {
            true -> EnvironmentType.PRODUCTION
            false -> EnvironmentType.STAGING
        }
    }

    @ReactMethod
    fun authenticate(sessionLocator: String, callback: Callback) {
        val resources = context.resources
        val shouldUseProductionSDK = resources.getBoolean(R.bool.isProductionBuild)
        val environmentType = getEnvironmentType(shouldUseProductionSDK)

        // The handler and runnable fields are replaced on every call, so only the latest request
        // is held by the module.
        handler = Handler(context.mainLooper)
        runnable = Runnable {
            try {
                val activity = context.currentActivity
                // With no current activity nothing is started and the callback is never invoked.
                if (activity != null) {
                    StandaloneService(context).also { standaloneService ->
                        standaloneService.setEnvironmentType(environmentType)
                        standaloneService.build().authenticate(
                            sessionLocator,
                            activity,
                            TaggedHolder(
                                callback,
                                resources,
                                18,
                                false
                            )
                        )
                    }
                }
            } catch (e: Exception) {
                // Only exceptions thrown while building or starting the service land here, and the
                // callback receives the message, which may be null.
                callback.invoke(e.message)
            }
        }
        handler.post(runnable)
    }

    override fun getName(): String {
        return TAG
    }

    @ReactMethod
    fun getSdkInformation(promise: Promise) {
        val environmentType =
            getEnvironmentType(context.resources.getBoolean(R.bool.isProductionBuild))

        StandaloneService(context).also { standaloneService ->
            standaloneService.setEnvironmentType(environmentType)
            // Each cast below throws ClassCastException if the holder has a different shape. This
            // method has no catch, so the exception leaves the method and the promise is neither
            // resolved nor rejected here.
            val sdkInformation = standaloneService.build().holder as MultiHolder

            val sdkInfo = sdkInformation.secondary
            // The SDK information data has to be present before the DTO is built
            val sdkInfoObject = sdkInfo as SdkInformationData

            // The provider list is fixed in code and is built the same way on every call.
            val psps =
                SDKInformationDTO(
                    paymentServiceProviders = listOf(
                        SDKInformationDTO.PaymentServiceProvider("Adyen", "2.2.21"),
                        SDKInformationDTO.PaymentServiceProvider("Cybersource", "2.2.7-5"),
                        SDKInformationDTO.PaymentServiceProvider("Synthetic", "1.0"),
                        SDKInformationDTO.PaymentServiceProvider("Checkout", "3.4.2")
                    )
                )
            val firstSection = sdkInformation.primary
            val taggedHolder = firstSection as EncoderHolder
            val gson = taggedHolder.primary as Gson
            val encoder = taggedHolder.secondary as Base64Wrapper
            // The JSON text is encoded by the wrapper taken from the holder before it is returned,
            // so the JavaScript side receives the encoded form rather than raw JSON.
            val pspsJson = GsonInstrumentation.toJson(gson, psps)
            val sdkInformationDTO = encoder.encodeToString(pspsJson)
            promise.resolve(sdkInformationDTO)
        }
    }
}
