/*
 * Immutable pair of from and to offsets with value equality. shared is a single lazily built (-1,
 * -1) instance. toString joins both ends with a dash after passing each through
 * MediaUtils.formatOrEmpty.
 */
package image.common

import media.util.MediaUtils

class BytesRange(
    val from: Int,
    val to: Int
) {

    companion object {

        private val sharedLazy = lazy {
            BytesRange(-1, -1)
        }
        val shared get() = sharedLazy.value
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        } else if (other == null || javaClass != other.javaClass) {
            return false
        }
        val otherRange = other as BytesRange
        return from == otherRange.from && to == otherRange.to
    }

    override fun hashCode(): Int {
        // For example, (2, 5) hashes to 2*31 + 5 = 67.
        return from * 31 + to
    }

    override fun toString(): String {
        return String.format("%s-%s", MediaUtils.formatOrEmpty(from), MediaUtils.formatOrEmpty(to))
    }
}
