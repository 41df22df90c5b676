/*
 * A LogoImage given by a URL string. Equality, hashing and printing use that string alone, so two
 * instances with the same text count as equal and hash alike.
 */
package app.consent2

public class ImageUrl(
    public val imageUrl: String
) : LogoImage() {
    public companion object {}

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ImageUrl) return false
        if (imageUrl != other.imageUrl) return false
        return true
    }

    override fun hashCode(): Int {
        var result = imageUrl.hashCode()
        return result
    }

    override fun toString(): String {
        return "ImageUrl(imageUrl=" + imageUrl + ")"
    }
}
