/*
 * Gives browserswitch.SwitchException the short name a_2 in package w5.
 */
package w5

typealias a_2 = browserswitch.SwitchException
