package graphics.geometry;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import enumsupport.Challenge;

public enum SpacingType {
    PADDING,
    MARGIN;

    /**
     * Built once from values(), in declaration order.
     */
    private static final EnumEntries $ENTRIES = Challenge.entriesOf(values());

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }
}
