/*
 * Names the two consent layers, each carrying an int value of 1 or 2 that matches its declaration
 * order. getEntries returns the constants in that order.
 */
package consent;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum ConsentLayer {
    FIRST_LAYER(1),
    SECOND_LAYER(2);

    private final int value;

    private static final EnumEntries<ConsentLayer> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private ConsentLayer(int value) {
        this.value = value;
    }

    @NotNull
    public static EnumEntries<ConsentLayer> getEntries() {
        return $ENTRIES;
    }

    public final int getValue() {
        return this.value;
    }
}
