package reflect.variance;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import enumutil.Challenge;

public enum Variance
{
    INVARIANT, IN, OUT;
    /**
     * Built once from values(), so it keeps declaration order.
     */
    private static final EnumEntries entries = Challenge.enumEntries(values());
    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

}
