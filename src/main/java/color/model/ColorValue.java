/*
 * Immutable RGB triple with value semantics: equals holds when all three int channels match,
 * hashCode mixes them in red, green, blue order through a helper, and toString renders them as
 * Color(red=..., green=..., blue=...). Channels are stored as given with no range check, so
 * negative values or values above 255 are kept unchanged.
 */
package color.model;

import org.jetbrains.annotations.NotNull;

import app.cca.ui.StringHelpers;

public final class ColorValue
{

    public ColorValue(int red, int green, int blue)
    {
        this.red = red;
        this.green = green;
        this.blue = blue;
    }
    
    @Override
    public final boolean equals(Object obj)
    {
        boolean result;
        // A reference to this same object returns true at once; otherwise the other object must be
        // a ColorValue with equal red, green and blue, so null or any other type gives false.
        if (obj != this)
        {
            if (obj instanceof ColorValue)
            {
                ColorValue o1 = (ColorValue)obj;
                if (this.red == o1.red)
                {
                    if (this.green == o1.green)
                    {
                        if (this.blue == o1.blue)
                        {
                            result = true;
                            return result;
                        }
                    }
                }
            }
            result = false;
        } else
        {
            result = true;
        }
        return result;
    }

    @Override
    public final int hashCode()
    {
        int hash = Integer.hashCode(red) * 31;
        hash = StringHelpers.combineHash(green, hash, 31);
        return Integer.hashCode(blue) + hash;
    }

    @Override
    public final String toString()
    {
        StringBuilder sb = new StringBuilder();
        sb.append("Color(red=");
        sb.append(red);
        sb.append(", green=");
        sb.append(green);
        sb.append(", blue=");
        return StringHelpers.appendValueAndSuffix(")", blue, sb);
    }

    @NotNull
    public static final Companion Companion = new Companion();
    public final int red;
    public final int green;
    public final int blue;

}
