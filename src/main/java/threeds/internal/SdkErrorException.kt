/*
 * Wraps any Exception as an AuthenticationException with the given SDK error code.
 */
package threeds.internal

class SdkErrorException internal constructor(
    sdkErrorCode: InternalSdkError,
    e: Exception
) : AuthenticationException(sdkErrorCode, cause = e)
