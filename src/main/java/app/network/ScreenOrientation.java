/*
 * Lists the two screen orientations, each with a readable label from getValue; getEntries returns
 * the Kotlin EnumEntries list built once from values().
 */
package app.network;

import kotlin.enums.EnumEntriesKt;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

public enum ScreenOrientation {

    PORTRAIT("Portrait"),
    LANDSCAPE("Landscape");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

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
