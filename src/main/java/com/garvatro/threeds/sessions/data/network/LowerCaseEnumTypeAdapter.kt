/*
 * Gson adapter that turns JSON strings into enum constants and back through two lookup maps
 * supplied by its creator.
 */
package com.garvatro.threeds.sessions.data.network

import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import java.io.IOException

/*
 * Reads and writes enum constants through precomputed name/constant lookup maps.
 */

internal class LowerCaseEnumTypeAdapter<E>(
    private val nameToConstant: Map<String, E?>,
    private val constantToName: Map<E?, String>,
) : TypeAdapter<E?>() {

    @Throws(IOException::class)
    override fun read(reader: JsonReader): E? =
        if (reader.peek() == JsonToken.NULL) {
            // The null token has to be consumed so that the reader moves past it.
            reader.nextNull()
            null
        } else {
            // An unknown string gives null instead of an error.
            nameToConstant[reader.nextString()]
        }

    @Throws(IOException::class)
    override fun write(writer: JsonWriter, value: E?) {
        // A null value, or a constant missing from the map, is written as JSON null.
        writer.value(value?.let { constantToName[it] })
    }
}
