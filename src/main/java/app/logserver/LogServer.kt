package app.logserver

import java.security.MessageDigest
import java.security.PublicKey
import java.time.Instant

/**
 * A public log server
 * @param key The public key of the log server.
 * @param validUntil The time until which this key is valid, or null.
 * @param operator The name of the operator of the log server.
 * @param previousOperators List of previous operators of the log server.
 */
public data class LogServer(
    val key: PublicKey,
    val validUntil: Instant?,
    val operator: String,
    val previousOperators: List<Resource>,
) {
    /**
     * SHA-256 of the key's encoded form, computed once per instance.
     */
    public val keyHash: ByteArray = MessageDigest.getInstance("SHA-256").digest(key.encoded)

    /**
     * Earliest previous operator whose validUntil is strictly after timestamp wins; otherwise the
     * current operator applies.
     */
    public fun operatorAt(timestamp: Instant): String = previousOperators.sortedBy { it.validUntil }.firstOrNull {
        timestamp < it.validUntil
    }?.operator ?: operator
}
