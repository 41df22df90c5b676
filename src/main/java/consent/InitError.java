/*
 * Lists two initialization failures, TCF setup and the Global Vendor List reset, each with a fixed
 * readable message. getMessage returns that message unchanged, and getEntries gives the constants
 * in declaration order.
 */
package consent;

import kotlin.enums.EnumEntries;

import org.jetbrains.annotations.NotNull;

import kotlin.enums.EnumEntriesKt;

public enum InitError {
    INIT_TCF_ERROR("Usercentrics: Unable to init TCF"),
    RESET_GVL_FAILURE("Usercentrics: Unable to reset Global Vendor List");

    @NotNull
    private final String message;

    private static final EnumEntries<InitError> $ENTRIES = EnumEntriesKt.enumEntries(values());

    private InitError(String message) {
        this.message = message;
    }

    @NotNull
    public static EnumEntries<InitError> getEntries() {
        return $ENTRIES;
    }

    @NotNull
    public final String getMessage() {
        return this.message;
    }
}
