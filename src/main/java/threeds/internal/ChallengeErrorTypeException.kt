/*
 * Wraps a challenge I/O failure as an authentication exception that is always coded as a
 * transaction timeout, and keeps the error type for callers.
 */
package threeds.internal

import java.io.IOException

internal class ChallengeErrorTypeException(
  challengeErrorType: ChallengeErrorType,
  cause: IOException
) : SdkAuthenticationException(
  sdkErrorCode = TransactionTimeoutError.instance,
  message = "${challengeErrorType.errorDescription}, ${challengeErrorType.errorDetail}",
  cause = cause
) {
  val challengeErrorType: ChallengeErrorType =
    challengeErrorType
}
