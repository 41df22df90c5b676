/*
 * MessageExtension exposes threeds.internal.AcsMessageExtension in the threeds package.
 */
package threeds

typealias MessageExtension = threeds.internal.AcsMessageExtension
