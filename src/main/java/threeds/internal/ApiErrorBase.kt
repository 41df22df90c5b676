package threeds.internal

/**
 * Passes code and message to [ApiErrorBase2], whose properties carry the JSON names; subclasses
 * may override them.
 */
abstract class ApiErrorBase(
    code: String,
    message: String
) : ApiErrorBase2(code, message)
