/*
 * Holds the app state for submitting a native challenge answer: the entered text and the optional
 * whitelisting choice. Both fields may be null, and equality and hashing compare both.
 */
package threeds.internal

internal class SubmitNativeResponse(
    val challengeDataEntry: String?,
    val whitelistingDataEntry: Boolean?
) : BaseAppStateHolder() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SubmitNativeResponse) return false

        if (challengeDataEntry != other.challengeDataEntry) return false
        if (whitelistingDataEntry != other.whitelistingDataEntry) return false

        return true
    }

    override fun hashCode(): Int {
        // Each null field contributes 0, and the 31 multiplier makes the order of the fields
        // matter to the hash.
        var result = challengeDataEntry?.hashCode() ?: 0
        result = 31 * result + (whitelistingDataEntry?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String =
        "SubmitNativeResponse(challengeDataEntry=$challengeDataEntry, whitelistingDataEntry=$whitelistingDataEntry)"
}
