/*
 * A LogoConfig that holds only a logo image. Equality, the hash and the string form all depend on
 * that image alone, so two instances with equal images are interchangeable.
 */
package app.consent2

public class ExtendedLogoSettings(
    public val image: LogoImage
) : LogoConfig() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is ExtendedLogoSettings) return false
        if (image != other.image) return false
        return true
    }

    override fun hashCode(): Int {
        var result = image.hashCode()
        return result
    }

    override fun toString(): String {
        return "ExtendedLogoSettings(image=${image})"
    }
}
