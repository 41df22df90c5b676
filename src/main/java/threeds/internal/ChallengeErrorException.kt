/*
 * Challenge-failure exception whose message joins the challenge error type's detail and
 * description with a comma, keeping the type for callers.
 */
package threeds.internal

internal open class ChallengeErrorException(
    sdkErrorCode: ApiErrorBase,
    challengeErrorType: ChallengeErrorType,
    cause: Exception?
) : SdkAuthenticationException(
    sdkErrorCode,
    with(StringBuilder()) {
        append(challengeErrorType.errorDetail)
        append(", ")
        append(challengeErrorType.errorDescription)
        return@with this.toString()
    },
    cause
) {

    val challengeErrorType: ChallengeErrorType = challengeErrorType
}
