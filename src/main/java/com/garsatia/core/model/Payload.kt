package com.garsatia.core.model

/**
 * One record sent to Garsatia: who and what device it is about, plus either an event (type, data,
 * meta, order) or a device fingerprint. Gson writes the fields under these names; unset ones are
 * left out.
 */
class Payload(
    val libVersion: String,
    val deviceId: String,
    val source: String,
    val eventId: String,
    val customerId: String?,
    val tempCustomerId: String?
) {
    private var eventType: String? = null
    private var eventData: EventData? = null
    private var orderId: String? = null
    private var eventMeta: EventMeta? = null
    private var android: Fingerprint? = null

    fun setEventType(eventType: String?) {
        this.eventType = eventType
    }

    fun setEventData(eventData: EventData?) {
        this.eventData = eventData
    }

    fun setOrderId(orderId: String?) {
        this.orderId = orderId
    }

    fun setEventMeta(eventMeta: EventMeta?) {
        this.eventMeta = eventMeta
    }

    fun setAndroid(android: Fingerprint?) {
        this.android = android
    }
}
