package com.garsatia.core.model

/**
 * The name of a tracked event and its free-form properties (a map, or null).
 */
data class EventData(val eventName: String, val properties: Any?)
