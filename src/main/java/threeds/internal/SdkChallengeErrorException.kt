/*
 * Builds an authentication exception from a challenge error and keeps its type for callers.
 */
package threeds.internal

/**
 * Null parts of the message are dropped. For example, ID "T1", detail "D" and description "E" give
 * "T1, D, E", and no ID gives "D, E".
 */
internal class SdkChallengeErrorException(
  sdkErrorCode: SdkErrorCode,
  challengeErrorType: ChallengeErrorType,
  errorTransactionId: String?
) : SdkAuthenticationException(
  sdkErrorCode = sdkErrorCode,
  message = listOfNotNull(
    errorTransactionId,
    challengeErrorType.errorDetail,
    challengeErrorType.errorDescription
  ).joinToString(", "),
  cause = null
) {
  val challengeErrorType: ChallengeErrorType =
      challengeErrorType
}
