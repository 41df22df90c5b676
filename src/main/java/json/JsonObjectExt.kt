package json

import com.google.gson.JsonObject

/** The member's string value; null when the key is absent or its value is not a JSON primitive. */
fun JsonObject.getStringOrNull(key: String): String? =
    if (this.has(key)) this.get(key)?.takeIf { it.isJsonPrimitive }?.asString else null
