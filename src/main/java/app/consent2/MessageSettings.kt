/*
 * Groups optional text styling for a message: typeface, size in sp, alignment, text and link
 * colours, and link underlining. Every field is nullable, and null is treated as its own value in
 * equality and hashing. So an unset field never matches a set one, and two settings are equal only
 * when all six fields match.
 */
package app.consent2

import android.graphics.Typeface

public class MessageSettings(
    public val font: Typeface?,
    public val textSizeInSp: Float?,
    public val alignment: LogoAlignment?,
    public val textColor: Int?,
    public val linkTextColor: Int?,
    public val underlineLink: Boolean?
) {
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MessageSettings) return false
        if (font != other.font) return false
        if (textSizeInSp != other.textSizeInSp) return false
        if (alignment != other.alignment) return false
        if (textColor != other.textColor) return false
        if (linkTextColor != other.linkTextColor) return false
        if (underlineLink != other.underlineLink) return false
        return true
    }

    override fun hashCode(): Int {
        // Folds the six fields left to right with multiplier 31, and a null field adds 0. For
        // example, if only textSizeInSp is set, with hash h, the result is h·31⁴ after the four
        // later steps, wrapping on Int overflow.
        var result = (font?.hashCode() ?: 0) * 31 + (textSizeInSp?.hashCode() ?: 0)
        result = result * 31 + (alignment?.hashCode() ?: 0)
        result = result * 31 + (textColor?.hashCode() ?: 0)
        result = result * 31 + (linkTextColor?.hashCode() ?: 0)
        result = result * 31 + (underlineLink?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MessageSettings(font=${font}, textSizeInSp=${textSizeInSp}, alignment=${alignment}, textColor=${textColor}, linkTextColor=${linkTextColor}, underlineLink=${underlineLink})"
    }
}
