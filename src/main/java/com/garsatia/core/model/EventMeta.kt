package com.garsatia.core.model

/**
 * Where and when an event happened: platform, device, session, page url and time in epoch
 * milliseconds.
 */
data class EventMeta(
    val trackingSource: String,
    val deviceId: String,
    val sessionId: String?,
    val url: String?,
    val clientEventTimeMilliseconds: Long
)
