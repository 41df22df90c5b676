/*
 * Pairs each targeting type constant with a fixed string key exposed through getType.
 */
package app.targeting;

import org.jetbrains.annotations.NotNull;

public enum TargetingType {
    NONE(""),
    SYSTEM_EVENT("system"),
    APP_VERSION("appVersion"),
    DATE("date"),
    FIRST_LAUNCH("firstLaunch"),
    USER_LANGUAGE("userLanguage"),
    OCCURRENCE("occurrences"),
    TARGETING("targeting"),
    TIME("time"),
    TIME_SPENT("timeSpent"),
    CUSTOM_VARIABLE("customVariable");

    @NotNull
    public static final StandaloneService Companion = new StandaloneService();
    @NotNull
    private final String type;

    /**
     * Keys need not match constant names: OCCURRENCE maps to occurrences, so lookups must use
     * getType, since toString keeps the default constant name.
     */
    TargetingType(String str) {
        this.type = str;
    }

    @NotNull
    public final String getType() {
        return this.type;
    }
}
