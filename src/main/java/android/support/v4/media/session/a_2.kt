package android.support.v4.media.session

/**
 * Shared assertion and conversion helpers.
 */
object a_2 {
  /** Returns value, or throws AssertionError with message when it is null. */
  @JvmStatic
  fun <T> g(value: T?, message: String): T {
    if (value == null) {
      throw AssertionError(message)
    }
    return value
  }

  /** Throws AssertionError with message when condition is false. */
  @JvmStatic
  fun e(condition: Boolean, message: String) {
    if (!condition) {
      throw AssertionError(message)
    }
  }
}
