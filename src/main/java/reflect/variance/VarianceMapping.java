/*
 * Maps each Variance ordinal to a case number: INVARIANT 1, IN 2 and OUT 3. A constant missing at
 * runtime leaves its slot at 0.
 */
package reflect.variance;

public abstract class VarianceMapping
{
    public static final int[] $EnumSwitchMapping$0;

    static
    {
        int[] mapping = new int[Variance.values().length];
        try
        {
            mapping[Variance.INVARIANT.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[Variance.IN.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        try
        {
            mapping[Variance.OUT.ordinal()] = 3;
        } catch (NoSuchFieldError e) {}
        $EnumSwitchMapping$0 = mapping;
    }
}
