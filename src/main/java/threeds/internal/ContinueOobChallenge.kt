/*
 * Holds the app state for continuing an out-of-band challenge: an optional whitelisting choice and
 * optional message extensions. Equality and hashing use both fields, so two instances with equal
 * values compare equal.
 */
package threeds.internal

internal class ContinueOobChallenge(
    val whitelistingDataEntry: Boolean?,
    val messageExtension: List<AcsMessageExtension>?
) : BaseAppStateHolder() {

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ContinueOobChallenge) return false

        if (whitelistingDataEntry != other.whitelistingDataEntry) return false
        if (messageExtension != other.messageExtension) return false

        return true
    }

    override fun hashCode(): Int {
        // Kotlin's hashCode on a null Boolean? returns 0, so a null field hashes the same as an
        // absent extension list.
        var result = whitelistingDataEntry.hashCode()
        result = 31 * result + (messageExtension?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "ContinueOobChallenge(whitelistingDataEntry=$whitelistingDataEntry, messageExtension=$messageExtension)"
}
