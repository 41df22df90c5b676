/*
 * ApiErrorBase exposes threeds.internal.ApiErrorBase2 under the threeds package.
 */
package threeds

typealias ApiErrorBase = threeds.internal.ApiErrorBase2
