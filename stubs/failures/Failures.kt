// Stands in for the stdlib's internal createFailure (internal, not callable).
package failures

object Failures {
  /**
   * Wraps error as a value, so it can be stored where a result is expected.
   */
  @JvmStatic
  fun create(error: Throwable): Any = Failure(error)

  class Failure(val exception: Throwable) {
    override fun toString(): String = "Failure($exception)"
  }
}
