/*
 * Declares an empty sealed base for ACS responses, generic in S.
 */
package threeds.internal

sealed class AcsResponse<S>
