/*
 * Maps any response code with a Unit body to WrappedValue(Unit), ignoring the code.
 */
package threeds.internal

internal class UnitResultConverter : AcsErrorMapper<Unit>() {
    override fun mapResponseBody(code: Int, result: Unit): ChallengeOutcome =
        WrappedValue(Unit)
}
