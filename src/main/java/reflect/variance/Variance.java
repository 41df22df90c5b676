/*
 * Three variance kinds, whose entries list is built once at class load and returned on each call.
 */
package reflect.variance;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum Variance
{
    INVARIANT, IN, OUT;
    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());
    @NotNull
    public static EnumEntries getEntries() {
        return entries;
    }

}
