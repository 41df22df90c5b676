/*
 * Enumerates four storage key names for GPP consent data, and getKey returns each constant's key
 * string. Shared constants for the supported version and the known section ids sit alongside them.
 */
package app.consent.gpp;

import java.util.List;

import kotlin.collections.CollectionsKt;
import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum GppSection {
    HDR_VERSION("IABGPP_HDR_Version"),
    HDR_GPP_STRING("IABGPP_HDR_GppString"),
    HDR_SECTIONS("IABGPP_HDR_Sections"),
    GPP_SID("IABGPP_GppSID");

    @NotNull
    private final String key;

    @NotNull
    public static final BrandingData Companion = new BrandingData();

    @NotNull
    public static final String GPP_VERSION = "1.1";

    @NotNull
    public static final List<Integer> KNOWN_SECTION_IDS = CollectionsKt.listOf(new Integer[]{7, 13});

    private static final EnumEntries<GppSection> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private GppSection(String key) {
        this.key = key;
    }

    @NotNull
    public static EnumEntries<GppSection> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getKey() {
        return this.key;
    }
}
