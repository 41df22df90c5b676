/*
 * Gives browserswitch.StartFailure the short name d_2 in package w5.
 */
package w5

typealias d_2 = browserswitch.StartFailure
