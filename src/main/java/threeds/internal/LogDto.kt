package threeds.internal

/**
 * A log entry built for the event logger; Failure carries the text of what failed.
 */
internal sealed class LogDto {
    class Failure(val message: String) : LogDto()
}
