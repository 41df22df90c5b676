/*
 * Value object pairing a size with a defer flag. Equality and hash use both fields, and the two
 * constants share size -1, differing only in defer.
 */
package image.common

import java.util.Locale

class DeferredSize(val size: Int, val defer: Boolean) {

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        } else if (other !is DeferredSize) {
            return false
        }
        val otherSize = other
        return size == otherSize.size && defer == otherSize.defer
    }

    override fun hashCode(): Int {
        return (size.hashCode() + 31) * 31 + defer.hashCode()
    }

    override fun toString(): String {
        // A null Locale means no localization, so DEFERRED prints as "-1 defer:true".
        return String.format(null as Locale?, "%d defer:%b", size, defer)
    }

    companion object {

        val NO_DEFER = DeferredSize(-1, false)
        val DEFERRED = DeferredSize(-1, true)
    }
}
