/*
 * Holds one process-wide tracking client that turns app actions into event payloads and hands them
 * to an EventTracker, plus a fingerprint path that runs on a background coroutine scope.
 * createInstance must run before getSharedInstance returns anything; it stores the single instance
 * built from the first Application and API key. Each track method funnels into trackGeneric, which
 * builds an Events wrapper from the current customer, temporary customer, order and session ids,
 * so changing those properties affects every later event. Login and logout update these ids around
 * the events they send.
 */
package com.garsatia.core

import android.app.Application
import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context

import androidx.annotation.Keep

import com.garsatia.core.callback.GarsatiaCallback
import com.garsatia.core.callback.GarsatiaRequestCallback
import com.garsatia.core.model.DeviceId
import com.garsatia.core.model.EventData
import com.garsatia.core.model.EventMeta
import com.garsatia.core.model.Events
import com.garsatia.core.model.Fingerprint
import com.garsatia.core.model.MobileError
import com.garsatia.core.model.GarsatiaError
import com.garsatia.core.repository.EventTracker
import com.garsatia.core.util.ByteUtils
import com.garsatia.core.util.LogUtils
import com.garsatia.core.util.GarsatiaUtils

import java.security.NoSuchAlgorithmException
import java.util.Date

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class GarsatiaSDK @Throws(NoSuchAlgorithmException::class) private constructor(
        val application: Application,
        val apiKey: String) {

    // lazy
    private val eventTracker: EventTracker by lazy {
        // Built on first use, after construction has completed, so EventTracker is handed a fully
        // initialized SDK.
        EventTracker(this)
    }

    private val device: DeviceId = DeviceId.getSharedInstance(application)

    /**
     * Background scope for fingerprint work; launched blocks run on the IO dispatcher, off the
     * caller's thread.
     */
    private val scope: CoroutineScope = CoroutineScope(
            Dispatchers.IO + Job())

    /**
     * Null, blank or "0" are all stored as null, so callers can clear the id with any of them; for
     * example, assigning "0" leaves customerId null, and later payloads carry null.
     */
    var customerId: String? = null
        @Keep set(value) {
            field = if (value.isNullOrBlank() || value == "0") {
                null
            } else {
                value
            }
        }

    /**
     * Starts as a hex string of fresh random bytes and never becomes null: assigning null, blank
     * or "0" draws a new random value instead.
     */
    var tempCustomerId: String? = ByteUtils.bytesToHexString(ByteUtils.getSomeBytes(10))
        @Keep set(value) {
            field = if (value.isNullOrBlank() || value == "0") {
                ByteUtils.bytesToHexString(ByteUtils.getSomeBytes(10))
            } else {
                value
            }
        }

    /**
     * Same rule as customerId: null, blank or "0" clear it, and the current value is copied into
     * every payload built by trackPayload.
     */
    var orderId: String? = null
        @Keep set(value) {
            field = if (value.isNullOrBlank() || value == "0") {
                null
            } else {
                value
            }
        }

    /**
     * Like tempCustomerId, never null; clearing it starts a new random session, which is how
     * trackLogOut rotates the session.
     */
    var sessionId: String? = GarsatiaUtils.randomSession()
        @Keep set(value) {
            field = if (value.isNullOrBlank() || value == "0") {
                GarsatiaUtils.randomSession()
            } else {
                value
            }
        }

    @Keep
    fun getDeviceId(): String {
        return device.getId()
    }

    /**
     * Sends a "panic" mobile report with the error message and the current time through the
     * tracker, then notifies the optional callback, both on the calling thread.
     */
    internal fun handleError(rError: GarsatiaError, callback: GarsatiaRequestCallback? = null) {
        eventTracker.sendMobileReport(MobileError(
                System.currentTimeMillis(), "", "panic", rError.message))
        callback?.failure(rError)
    }

    @Keep
    fun generateFingerprint(callback: GarsatiaCallback<Fingerprint>? = null) {
        // Returns at once; fingerprint generation and the callback run on the IO scope.
        scope.launch {
            Fingerprinter.generateFingerprint(application, callback)
        }
    }

    @Keep
    @JvmOverloads
    fun trackFingerprint(callback: GarsatiaRequestCallback? = null) {
        // The payload is built inside the coroutine, so it captures the customer ids as they are
        // when the block runs, not at the call. PayloadFingerprintCallback attaches the
        // fingerprint and sends the request, or routes failures to handleError.
        scope.launch {
            val payload = GarsatiaUtils.createPayload("1.0.2-ravelinandroid", getDeviceId(), customerId, tempCustomerId)
            Fingerprinter.generateFingerprint(
                    application,
                    PayloadFingerprintCallback(this@GarsatiaSDK, callback, payload)
            )
        }
    }

    @Keep
    @JvmOverloads
    fun trackAddToCart(url: String,
                       itemName: String? = null,
                       quantity: Int? = 0,
                       callback: GarsatiaRequestCallback? = null) {
        // quantity defaults to 0, and a null item name is still sent as a map entry with a null
        // value.
        trackGeneric(
                "track",
                "ADD_TO_CART",
                mapOf("itemName" to itemName, "quantity" to quantity),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackAddToWishlist(url: String,
                           wishlistItemName: String? = null,
                           callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "ADD_TO_WISHLIST",
                mapOf("itemName" to wishlistItemName),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackRemoveFromWishlist(url: String,
                                wishlistItemName: String? = null,
                                callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "REMOVE_FROM_WISHLIST",
                mapOf("itemName" to wishlistItemName),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackLogIn(customerId: String,
                   url: String? = null,
                   namedParamsOrNull: Any? = null,
                   callback: GarsatiaRequestCallback? = null) {
        // Set before tracking so the LOGIN event already carries the new customer id; through the
        // setter, "0" or blank stores null instead.
        this.customerId = customerId
        trackGeneric(
                "track",
                "LOGIN",
                namedParamsOrNull,
                url,
                callback
        )

    }

    @Keep
    @JvmOverloads
    fun trackLogOut(url: String? = null,
                    namedParamsOrNull: Any? = null,
                    callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "LOGOUT",
                namedParamsOrNull,
                url,
                callback
        )
        // Cleared only after the LOGOUT event is built, so that event still carries the old ids.
        // Through the setters, session and temporary ids get fresh random values while customer
        // and order ids become null.
        sessionId = null
        customerId = null
        tempCustomerId = null
        orderId = null
    }

    @Keep
    @JvmOverloads
    fun trackPage(url: String,
                  namedParamsOrNull: Any? = null,
                  callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "PAGE_LOADED",
                namedParamsOrNull,
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackPaste(url: String? = null,
                   clipBoardText: String,
                   callback: GarsatiaRequestCallback? = null) {
        // Sends a PASTE event only when the clipboard's first item holds text equal to
        // clipBoardText; a missing clip, item or text, or a mismatch, fails the callback with a
        // string resource message and sends nothing.
        val clipboard = application.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager

        val clipData: ClipData? = clipboard.primaryClip
        if (clipData == null) {
            callback?.failure(GarsatiaError(application.getString(R.string.track_paste_clip_data_null)))
            return
        }
        val clipDataItem: ClipData.Item? = clipData.getItemAt(0)
        if (clipDataItem == null) {
            callback?.failure(GarsatiaError(application.getString(R.string.track_paste_item_null)))
            return
        }
        val pastedText: CharSequence? = clipDataItem.text
        if (pastedText == null) {
            callback?.failure(GarsatiaError(application.getString(R.string.track_paste_pasted_text_null)))
            return
        }
        if (pastedText.toString() == clipBoardText) {
            // Event type is "paste" rather than "track", and the event data is the result of the
            // ByteUtils call on the text, not the raw text.
            trackGeneric(
                    "paste",
                    "PASTE",
                    ByteUtils.obfuscateInput(clipBoardText),
                    url,
                    callback
            )
        } else {
            callback?.failure(GarsatiaError(application.getString(R.string.track_paste_negative)))
        }
    }

    @Keep
    @JvmOverloads
    fun trackRemoveFromCart(url: String,
                            cartItemName: String? = null,
                            quantity: Int? = 0,
                            callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "REMOVE_FROM_CART",
                mapOf("itemName" to cartItemName, "quantity" to quantity),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackSearch(url: String,
                    searchTerm: String? = null,
                    callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "SEARCH",
                mapOf("searchValue" to searchTerm),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackSelectOption(url: String,
                          option: String? = null,
                          optionValue: String? = null,
                          callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "SELECT_OPTION",
                mapOf("option" to option, "optionValue" to optionValue),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackViewContent(url: String,
                         categoryOrId: String? = null,
                         callback: GarsatiaRequestCallback? = null) {
        trackGeneric(
                "track",
                "VIEW_CONTENT",
                mapOf("contentType" to categoryOrId),
                url,
                callback
        )
    }

    @Keep
    @JvmOverloads
    fun trackEvent(eventName: String,
                   url: String? = null,
                   namedParamsOrNull: Any? = null,
                   callback: GarsatiaRequestCallback? = null) {
        // Sends any caller-chosen event name with caller-supplied params, always under type
        // "track".
        trackGeneric(
                "track",
                eventName,
                namedParamsOrNull,
                url,
                callback
        )
    }

    /**
     * Shared sink for all track methods: builds the payload synchronously and hands it with the
     * callback to EventTracker. Any exception thrown here is reported through handleError as a
     * panic report, without passing the callback along.
     */
    private fun trackGeneric(eventType: String,
                             eventName: String,
                             namedParamsOrNull: Any?,
                             url: String? = null,
                             callback: GarsatiaRequestCallback? = null) {
        try {
            eventTracker.sendToGarsatia(
                    trackPayload(eventType, eventName, namedParamsOrNull, url),
                    callback
            )
        } catch (ex: Exception) {
            handleError(GarsatiaError(ex.message))
        }
    }

    private fun trackPayload(eventType: String,
                             eventName: String,
                             namedParamsOrNull: Any?,
                             url: String? = null): Events {
        // One Date per event supplies the millisecond timestamp placed in EventMeta.
        val date = Date()
        // Reads the id properties at call time; the device id is read again for EventMeta.
        val payload = GarsatiaUtils.createPayload("1.0.2-ravelinandroid", getDeviceId(), this.customerId, tempCustomerId)
        payload.setEventType(eventType)
        payload.setEventData(EventData(eventName, namedParamsOrNull))

        payload.setOrderId(this.orderId)
        payload.setEventMeta(EventMeta("android", getDeviceId(), sessionId, url, date.time))

        // Each call yields exactly one payload wrapped in the Events array.
        return Events(arrayOf(payload))
    }

    @Keep
    companion object {

        @Volatile
        private var instance: GarsatiaSDK? = null

        @JvmOverloads
        fun getSharedInstance(callback: GarsatiaCallback<GarsatiaSDK>? = null): GarsatiaSDK? {
            // Reads the volatile field once so the null check and the returned value are the same
            // reference.
            val instance = instance
            return if (instance != null) {
                callback?.success(instance)
                instance
            } else {
                // Nothing is created here; createInstance must have succeeded first.
                callback?.failure(GarsatiaError("Instance not first created using Application application"))
                null
            }
        }

        @Keep
        @JvmOverloads
        fun createInstance( application: Application,
                            apiKey: String,
                            callback: GarsatiaCallback<GarsatiaSDK>? = null): GarsatiaSDK? {
            return try {
                // Double-checked locking: the unsynchronized read covers the common case, and the
                // recheck inside synchronized keeps two racing first calls from building two
                // instances. Later calls return the existing instance and ignore their application
                // and apiKey.
                val instance = instance ?: synchronized(this) {
                    this.instance ?: application.run { GarsatiaSDK(this, apiKey).also { instance = it } }
                }
                callback?.success(instance)
                instance
            } catch (ex: Exception) {
                // Constructor failures such as NoSuchAlgorithmException end here; the callback
                // gets the text LogUtils.log returns, and the caller gets null.
                callback?.failure(GarsatiaError(LogUtils.log(ex)))
                null
            }
        }
    }
}
