package model

import org.json.JSONObject

/**
 * One queued feedback. The queue table stores it as the JSON text of feedback(), the shape
 * QueueReader parses back.
 */
class FeedbackItem(
    val v: Int,
    val type: String,
    val subtype: String,
    val done: Boolean,
    val data: JSONObject
) {
    fun feedback(): String =
        JSONObject()
            .put("v", v)
            .put("type", type)
            .put("subtype", subtype)
            .put("done", done)
            .put("data", data)
            .toString()
}
