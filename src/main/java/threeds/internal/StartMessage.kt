/*
 * Holds the app state that starts a challenge, recording whether the bridge message extension is
 * supported. Null is allowed, and equality and hashing use that single value.
 */
package threeds.internal

internal class StartMessage(
    val isBridgeMessageExtensionSupported: Boolean?
) : BaseAppStateHolder() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is StartMessage) return false

        if (isBridgeMessageExtensionSupported != other.isBridgeMessageExtensionSupported) return false

        return true
    }

    override fun hashCode(): Int {
        // A null value hashes to 0 through Kotlin's nullable hashCode extension.
        return isBridgeMessageExtensionSupported.hashCode()
    }

    override fun toString(): String =
        "Start(isBridgeMessageExtensionSupported=$isBridgeMessageExtensionSupported)"
}
