/*
 * Holds shared constants: the SDK version and source, work names and input-data keys, hash and
 * random algorithm names, report sources, and event names with their attribute keys.
 */
package com.garsatia.core.util

internal class StringUtils {
    companion object {
        private const val GARSATIA_ANDROID = "-ravelinandroid"
        /**
         * Built from the const above, so this is "1.0.2-ravelinandroid".
         */
        const val garsatiaVersion = "1.0.2$GARSATIA_ANDROID"
        /**
         * Used as the source field of every payload built by GarsatiaUtils.createPayload.
         */
        const val source = "android"
        const val WORKER_UNIQUE_NAME = "GarsatiaSendInformation"
        const val WORKER_UNIQUE_NAME_FINGERPRINT = "GarsatiaSendFingerprint"
        const val WORKER_KEY_PAYLOAD = "Payload"
        const val WORKER_KEY_APIKEY = "Api"
        const val WORKER_KEY_MOBILE_REPORT_REQUEST = "MobileReportRequest"
        /**
         * Passed to MessageDigest.getInstance in ByteUtils.hash; an unsupported name there throws
         * NoSuchAlgorithmException.
         */
        const val ENCRYPTION_ALGORITHM_SHA256 = "SHA-256"
        /**
         * Passed to SecureRandom.getInstance in ByteUtils.getSomeBytes.
         */
        const val ENCRYPTION_ALGORITHM_SHA1PRNG = "SHA1PRNG"
        const val MOBILE_REPORT_SOURCE_FINGERPRINT = "fingerprint"
        const val MOBILE_REPORT_SOURCE_CLICKSTREAM = "clickstream"
        const val MOBILE_REPORT_SOURCE_PANICS = "panic"
        /**
         * The sixteen uppercase hex digits, in the same case bytesToHexString outputs.
         */
        const val chars = "0123456789ABCDEF"

        /** Tracking strings  */
        const val EVENT_NAME_PAGE_LOAD = "PAGE_LOADED"
        /**
         * Event names are uppercase, while the track and paste event types are lowercase and the
         * LOGIN and LOGOUT types are uppercase.
         */
        const val EVENT_NAME_PASTE = "PASTE"
        const val EVENT_TYPE_TRACK = "track"
        const val EVENT_TYPE_PASTE = "paste"
        const val EVENT_TYPE_LOGIN = "LOGIN"
        const val EVENT_TYPE_LOGOUT = "LOGOUT"
        const val ADD_TO_CART = "ADD_TO_CART"
        /**
         * Cart and wishlist events share the same itemName and quantity key values.
         */
        const val ADD_TO_CART_ITEM_NAME_TAG = "itemName"
        const val ADD_TO_CART_QUANTITY_TAG = "quantity"
        const val REMOVE_FROM_CART = "REMOVE_FROM_CART"
        const val REMOVE_FROM_CART_ITEM_NAME_TAG = "itemName"
        const val REMOVE_FROM_CART_QUANTITY_TAG = "quantity"
        const val VIEW_CONTENT = "VIEW_CONTENT"
        const val VIEW_CONTENT_TYPE = "contentType"
        const val ADD_TO_WISHLIST = "ADD_TO_WISHLIST"
        const val ADD_TO_WISHLIST_ITEM_NAME_TAG = "itemName"
        const val REMOVE_FROM_WISHLIST = "REMOVE_FROM_WISHLIST"
        const val REMOVE_FROM_WISHLIST_ITEM_NAME_TAG = "itemName"
        const val SEARCH = "SEARCH"
        const val SEARCH_VALUE_TAG = "searchValue"
        const val SELECT_OPTION = "SELECT_OPTION"
        const val SELECT_OPTION_OPTION_TAG = "option"
        const val SELECT_OPTION_OPTION_VALUE_TAG = "optionValue"
    }
}
