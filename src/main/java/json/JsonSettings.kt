package json

import kotlinx.serialization.json.JsonBuilder

// Configuration applied to the shared Json instance
val JsonSettings: JsonBuilder.() -> Unit = {
    encodeDefaults = true
    ignoreUnknownKeys = true
    allowStructuredMapKeys = true
}
