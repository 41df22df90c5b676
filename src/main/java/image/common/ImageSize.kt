/*
 * Width and height pair whose init rejects zero or negative values by throwing
 * IllegalStateException through check.
 */
package image.common

import java.util.Locale

class ImageSize(val width: Int, val height: Int) {

    init {
        check(width > 0)
        check(height > 0)
    }

    override fun equals(other: Any?): Boolean {
        if (other === this) {
            return true
        }
        if (other is ImageSize) {
            val otherSize = other
            return width == otherSize.width && height == otherSize.height
        }
        return false
    }

    override fun hashCode(): Int {
        // For example, 2x3 hashes to (2+31)*31 + 3 = 1026.
        return (width + 31) * 31 + height
    }

    override fun toString(): String {
        return String.format(null as Locale?, "%dx%d", width, height)
    }
}
