/*
 * Gives browserswitch.StartSuccess the short name e_2 in package w5.
 */
package w5

typealias e_2 = browserswitch.StartSuccess
