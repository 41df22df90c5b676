/*
 * Builds, once at class load, a table from each SessionNextAction ordinal to a fixed case number
 * from 1 to 7, so switches over next actions do not depend on the enum's ordinal order.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionNextAction;

public abstract class SessionNextActionMapping {
    /**
     * Indexed by ordinal; a constant not listed below reads as 0, e.g. UNEXPECTED's slot holds 5.
     */
    public static final int[] $SwitchMap$com$checkout$threeds$sessions$domain$model$SessionNextAction;

    static {
        int[] mapping = new int[SessionNextAction.values().length];
        // Each entry has its own try, so a constant absent at run time skips only its own line.
        try {
            mapping[SessionNextAction.COLLECT_CHANNEL_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextAction.CHALLENGE_CARDHOLDER.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextAction.AUTHENTICATE.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextAction.REDIRECT_CARDHOLDER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextAction.UNEXPECTED.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextAction.ISSUER_FINGERPRINT.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextAction.COMPLETE.ordinal()] = 7;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$checkout$threeds$sessions$domain$model$SessionNextAction = mapping;
    }
}
