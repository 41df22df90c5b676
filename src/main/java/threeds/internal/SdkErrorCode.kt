/*
 * Gives ApiErrorBase2 the name SdkErrorCode that the exceptions use.
 */
package threeds.internal

typealias SdkErrorCode = ApiErrorBase2
