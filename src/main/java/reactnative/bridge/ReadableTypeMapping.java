/*
 * Table indexed by ReadableType ordinal that gives each type a small case number, from Null as 1
 * through Array as 6, so that a switch can branch on an int.
 */
package reactnative.bridge;

import com.facebook.react.bridge.ReadableType;

public abstract class ReadableTypeMapping
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        int[] mapping = new int[ReadableType.values().length];
        // Each slot sits in its own try, so a constant missing at runtime leaves its slot at 0
        // instead of failing class initialisation.
        try
        {
            mapping[ReadableType.Null.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[ReadableType.Boolean.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[ReadableType.Number.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[ReadableType.String.ordinal()] = 4;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[ReadableType.Map.ordinal()] = 5;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[ReadableType.Array.ordinal()] = 6;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
