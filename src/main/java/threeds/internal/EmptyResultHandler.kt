package threeds.internal

/**
 * Maps any successful response body to [Unit]
 */
internal class EmptyResultHandler : SessionsResponseMapper() {
    /**
     * The body is ignored; any success yields Unit.
     */
    override fun parseSuccess(resultBody: Any?) = Unit
}
