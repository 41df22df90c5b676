/*
 * Gives app.bridge3.TaggedHolder the short name c_2 in package x2.
 */
package x2

typealias c_2 = app.bridge3.TaggedHolder
