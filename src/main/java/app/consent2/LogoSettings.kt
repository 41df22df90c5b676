/*
 * A LogoConfig pairing an image with an optional alignment and an optional height in dp. A null
 * field counts as its own value in equals and hashCode.
 */
package app.consent2

public class LogoSettings(
    public val image: LogoImage,
    public val alignment: LogoAlignment?,
    public val heightInDp: Float?
) : LogoConfig() {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is LogoSettings) return false
        if (image != other.image) return false
        if (alignment != other.alignment) return false
        if (heightInDp != other.heightInDp) return false
        return true
    }

    override fun hashCode(): Int {
        // Uses the usual multiply-by-31 fold, with a null field adding 0. For example, image hash
        // 5 with no alignment and no height gives (5·31+0)·31+0 = 4805.
        var result = image.hashCode() * 31 + (alignment?.hashCode() ?: 0)
        result = result * 31 + (heightInDp?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "LogoSettings(image=${image}, alignment=${alignment}, heightInDp=${heightInDp})"
    }
}
