/*
 * Names two string encodings, URI and BASE64, and getEntries returns them in declaration order.
 */
package encoding;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum EncodingFormat {
    URI,
    BASE64;

    private static final EnumEntries<EncodingFormat> $ENTRIES = EnumEntriesKt.enumEntries(values());

    @NotNull
    public static EnumEntries<EncodingFormat> getEntries() {
        return $ENTRIES;
    }
}
