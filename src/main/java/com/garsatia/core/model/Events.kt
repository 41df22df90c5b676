package com.garsatia.core.model

/**
 * The body of a click post: a batch of event payloads.
 */
class Events(val events: Array<Payload>)
