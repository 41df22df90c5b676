// Stand-in for kotlinx-serialization-json's string quoting: the library keeps it internal; appends the
// value as a quoted, escaped JSON string (the served JsonPrimitive prints it that way).
package jsontext

import kotlinx.serialization.json.JsonPrimitive

object JsonQuoting {
    fun appendQuoted(value: String, builder: StringBuilder) {
        builder.append(JsonPrimitive(value).toString())
    }
}
