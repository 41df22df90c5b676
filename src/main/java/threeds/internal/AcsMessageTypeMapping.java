/*
 * Builds, once at class load, a table from each AcsMessageType ordinal to a fixed case number from
 * 1 to 9, so switches over message types do not depend on the enum's ordinal order.
 */
package threeds.internal;

import com.garvatro.threeds.data.acs.AcsMessageType;

public abstract class AcsMessageTypeMapping {
    /**
     * Indexed by ordinal; a constant not listed below reads as 0, the array's default value.
     */
    public static final int[] $SwitchMap$com$checkout$threeds$data$acs$AcsMessageType;

    static {
        int[] mapping = new int[AcsMessageType.values().length];
        // Each entry has its own try, so a constant absent at run time throws NoSuchFieldError for
        // that line only and the other entries are still filled.
        try {
            mapping[AcsMessageType.CHALLENGE_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.CHALLENGE_RESPONSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.RESULTS_REQUEST.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.RESULTS_RESPONSE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.PREPARATION_REQUEST.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.PREPARATION_RESPONSE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.AUTHENTICATION_REQUEST.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[AcsMessageType.AUTHENTICATION_RESPONSE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$checkout$threeds$data$acs$AcsMessageType = mapping;
    }
}
