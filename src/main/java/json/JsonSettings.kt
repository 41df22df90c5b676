package json

import kotlinx.serialization.json.JsonBuilder

// Configuration applied to the shared Json instance
val JsonSettings: JsonBuilder.() -> Unit = {
    a = true
    c = true
    e = true
}
