/*
 * Alias t_2 for a Kotlin Lazy of any nullable value.
 */
package ns

typealias t_2 = Lazy<Any?>
