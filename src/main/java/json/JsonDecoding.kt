package json

import kotlinx.serialization.KSerializer
import kotlinx.serialization.json.Json
import logging.Logger2

/** Reusable for parsing json to objects **/
val json = Json(builderAction = JsonSettings)

/** Attempt to decode the given String, does not throw but can return null */
internal fun Json.decodeOrNull(
    deserializer: KSerializer<*>,
    string: String,
    logger: Logger2?,
) = try {
    // Any Throwable is caught, not just parse errors; a fixed message stands in when the exception
    // has none.
    decodeFromString(deserializer, string)
} catch (e: Throwable) {
    logger?.error(e.message ?: "Json parse error", e)
    null
}
