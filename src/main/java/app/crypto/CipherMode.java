/*
 * Two cipher directions; their entry list is built once from values() and getEntries returns that
 * same list.
 */
package app.crypto;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum CipherMode {
    ENCRYPT,
    DECRYPT;

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<CipherMode> getEntries() {
        return $ENTRIES;
    }
}
