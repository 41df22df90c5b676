/*
 * Three blend settings; getEntries returns one cached, immutable list of them in declaration
 * order.
 */
package graphics.geometry;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum BlendMode {
    OFF,
    ADDITIVE,
    MAXIMUM;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
