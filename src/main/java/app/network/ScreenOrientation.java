package app.network;

import enums.Challenge;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ScreenOrientation {

    /**
     * getValue returns the display label, not the constant name.
     */
    PORTRAIT("Portrait"),
    LANDSCAPE("Landscape");

    /**
     * Holds both constants in declaration order.
     */
    private static final EnumEntries $ENTRIES = Challenge.entriesOf(values());

    @NotNull
    private final String value;

    ScreenOrientation(String str) {
        this.value = str;
    }

    @NotNull
    public static EnumEntries getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getValue() {
        return this.value;
    }

}
