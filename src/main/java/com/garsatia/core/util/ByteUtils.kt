/*
 * Masks pasted text and flags card-like digit runs, builds an identifier from a site id and a
 * SHA-256 hash of a token, and draws random bytes; hashes and random bytes both end as uppercase
 * hex through bytesToHexString.
 */
package com.garsatia.core.util

import androidx.annotation.Keep
import java.security.MessageDigest
import java.security.SecureRandom
import kotlin.text.Charsets

@Keep
internal object ByteUtils {

    fun obfuscateInput(value: String): Map<String, Any> {
        // Matches 13 to 17 digits, each but the last optionally followed by spaces or dashes,
        // between word boundaries; "4111 1111 1111 1111" matches.
        val ccRegex = "\\b(?:\\d[ -]*){12,16}\\d\\b".toRegex()
        // Every digit becomes 0 and every Latin or accented letter becomes X, so "Ab-12" becomes
        // "XX-00"; other characters stay.
        val pastedValue = value.replace("\\d".toRegex(), "0")
            .replace("[a-zA-Z\\u00C0-\\u017F]".toRegex(), "X")
        return mapOf(
            "pastedValue" to pastedValue,
            "panCleaned" to ccRegex.containsMatchIn(value)
        )
    }

    private fun hash(value: String): String {
        val md = MessageDigest.getInstance(StringUtils.ENCRYPTION_ALGORITHM_SHA256)
        md.update(value.toByteArray(charset = Charsets.UTF_8))
        return bytesToHexString(md.digest())
    }

    fun getSomeBytes(length: Int): ByteArray {
        val seeder = SecureRandom.getInstance(StringUtils.ENCRYPTION_ALGORITHM_SHA1PRNG)
        val bytes = ByteArray(length)
        seeder.nextBytes(bytes)
        return bytes
    }

    fun prep(siteId: String, token: String): String {
        return "rvnand-${siteId}-${ByteUtils.hash(token)}"
    }

    /**
     * Masking with 0xFF maps negative bytes to 0..255 and single digits get a leading zero, so
     * 0x0A gives "0A" and -1 gives "FF"; output is twice the input length.
     */
    fun bytesToHexString(bytes: ByteArray): String {
        val hexString = StringBuffer()
        for (i in bytes.indices) {
            val hex = Integer.toHexString(0xFF and bytes[i].toInt())
            if (hex.length == 1) {
                hexString.append('0')
            }
            hexString.append(hex)
        }
        return hexString.toString().uppercase()
    }
}
