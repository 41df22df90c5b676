package threeds.internal

/**
 * The outcome of one ACS exchange as the response mappers give it: WrappedValue (success, with the
 * mapped value), AcsErrorResult (connectivity error), ChallengeErrorResult (an error to report to
 * the ACS) or ProcessingError (any other failure).
 */
abstract class AcsResponseResult
