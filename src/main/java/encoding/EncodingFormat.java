package encoding;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import ra.Challenge;

/**
 * Two constants; getEntries always returns the one list built from values() at class load.
 */
public enum EncodingFormat {
    URI,
    BASE64;

    private static final EnumEntries<EncodingFormat> $ENTRIES = Challenge.entriesOf(values());

    @NotNull
    public static EnumEntries<EncodingFormat> getEntries() {
        return $ENTRIES;
    }
}
