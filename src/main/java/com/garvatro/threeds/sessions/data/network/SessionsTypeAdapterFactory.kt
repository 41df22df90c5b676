/*
 * Gson factory that builds one enum adapter per enum type and returns null for any other type, so
 * Gson uses its own adapters there. For each constant it writes the @SerializedName value, or
 * otherwise the lower-cased string form. It reads that value, plus the annotation's alternates or,
 * when there is no annotation, the unchanged string form.
 */
package com.garvatro.threeds.sessions.data.network

import com.google.gson.Gson
import com.google.gson.TypeAdapter
import com.google.gson.TypeAdapterFactory
import com.google.gson.annotations.SerializedName
import com.google.gson.reflect.TypeToken
import java.util.Locale

/**
 * Serialises enum types so that constants are displayed as lower case values.
 */

internal class SessionsTypeAdapterFactory : TypeAdapterFactory {
    override fun <T> create(gson: Gson, type: TypeToken<T>): TypeAdapter<T>? {
        val classOfT = type.rawType
        // Returning null tells Gson that this factory does not handle the type.
        if (!classOfT.isEnum) return null

        // build lookup maps: lower case names, or the @SerializedName value and alternates
        val enumConstants = classOfT.enumConstants ?: error("classOfT is not an enum type - enumConstants is null")
        val nameToConstant = HashMap<String, Any?>()
        val constantToName = HashMap<Any?, String>()
        for (enumConstant in enumConstants) {
            val name = enumConstant?.toString() ?: error("Enum constant values can't be null")
            var annotation: SerializedName?
            annotation = try {
                classOfT.getField(name).getAnnotation(SerializedName::class.java)
            } catch (e: NoSuchFieldException) {
                // No public field with that name, for example when toString differs from the
                // declared name, leaves the constant without an annotation.
                null
            }
            val value = annotation?.value ?: name.lowercase(Locale.ROOT)
            if (annotation != null) {
                for (alternate in annotation.alternate) {
                    nameToConstant[alternate] = enumConstant
                }
            } else {
                // An unannotated constant PENDING is written as "pending" and is read from both
                // "pending" and "PENDING".
                nameToConstant[name] = enumConstant
            }
            nameToConstant[value] = enumConstant
            constantToName[enumConstant] = value
        }
        @Suppress("UNCHECKED_CAST")
        return LowerCaseEnumTypeAdapter(nameToConstant, constantToName) as TypeAdapter<T>
    }
}
