// Stands in for kotlin.Result as the serializer cache stores it (its constructor and value are
// internal).
package result

/**
 * A computed value, or a failure made by failures.Failures.create.
 */
class Outcome(val value: Any?)
