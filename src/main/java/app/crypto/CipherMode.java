package app.crypto;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import app.enums.Challenge;

public enum CipherMode {
    ENCRYPT,
    DECRYPT;

    /**
     * The entries list is built once from values() and shared by all callers.
     */
    private static final EnumEntries $ENTRIES = Challenge.entriesOf(values());

    @NotNull
    public static EnumEntries<CipherMode> getEntries() {
        return $ENTRIES;
    }
}
