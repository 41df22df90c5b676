/*
 * Builds, once at class load, a table from each ChallengeErrorMessageType ordinal to a fixed case
 * number from 1 to 9, so switches over these types do not depend on the enum's ordinal order.
 */
package threeds.internal;

import com.garvatro.threeds.domain.model.ChallengeErrorMessageType;

public abstract class ChallengeErrorMessageTypeMapping {
    /**
     * Indexed by ordinal; a constant not listed below reads as 0, the array's default value.
     */
    public static final int[] $SwitchMap$com$checkout$threeds$domain$model$ChallengeErrorMessageType;

    static {
        int[] mapping = new int[ChallengeErrorMessageType.values().length];
        // Each entry has its own try, so a constant absent at run time throws NoSuchFieldError for
        // that line only and the other entries are still filled.
        try {
            mapping[ChallengeErrorMessageType.CHALLENGE_REQUEST.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.CHALLENGE_RESPONSE.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.ERROR.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.RESULTS_REQUEST.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.RESULTS_RESPONSE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.PREPARATION_REQUEST.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.PREPARATION_RESPONSE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.AUTHENTICATION_REQUEST.ordinal()] = 8;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[ChallengeErrorMessageType.AUTHENTICATION_RESPONSE.ordinal()] = 9;
        } catch (NoSuchFieldError ignored) {}
        // The table reaches the public field only after all nine entries have been tried.
        $SwitchMap$com$checkout$threeds$domain$model$ChallengeErrorMessageType = mapping;
    }
}
