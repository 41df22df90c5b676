package data.field

/** Kind of a field in a privacy section's bit layout: one number, or an array of numbers. */
enum class FieldType {
    INT,
    INT_ARRAY
}
