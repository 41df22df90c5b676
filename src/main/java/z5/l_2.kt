/*
 * Gives app.link.result.AuthError the short name l_2 in package z5.
 */
package z5

typealias l_2 = app.link.result.AuthError
