/*
 * Maps each app event constant to a fixed string key, returned by both getType and toString.
 */
package app.targeting;

import org.jetbrains.annotations.NotNull;

public enum AppEventType {
    NONE(""),
    APP_LAUNCH("launch"),
    APP_EXIT("exit"),
    APP_CRASH("crash");

    @NotNull
    public static final RequestOptions Companion = new RequestOptions();
    @NotNull
    private final String type;

    AppEventType(String str) {
        this.type = str;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }

    @Override // java.lang.Enum
    @NotNull
    public String toString() {
        return this.type;
    }
}
