package result

/**
 * A computed value, or a failure made by failures.Failures.create.
 */
class Outcome(val value: Any?)
