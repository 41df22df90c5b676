/*
 * Immutable description of a field: name, type, bit width, array length and default.
 */
package data.field

import java.io.Serializable

data class FieldDefinition(
	val name: String,
	val type: FieldType,
	val numBits: Int,
	val arrayLength: Int?,
	val defaultValue: Serializable?
)
