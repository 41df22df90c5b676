/*
 * Both helpers return a new StringBuilder already holding the given text, ready for appends.
 */
package text

/** StringBuilder starters for string building. */
object TextUtil {
  @JvmStatic
  fun builderOf(text: String): StringBuilder = StringBuilder().append(text)

  @JvmStatic
  fun joinToBuilder(text: String, suffix: String): StringBuilder = StringBuilder().append(text).append(suffix)
}
