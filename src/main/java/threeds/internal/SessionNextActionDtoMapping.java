/*
 * Builds, once at class load, a table from each SessionNextActionsDTO ordinal to a fixed case
 * number from 1 to 6, so switches over next actions do not depend on the enum's ordinal order.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.data.model.SessionNextActionsDTO;

public abstract class SessionNextActionDtoMapping {
    /**
     * Indexed by ordinal; a constant not listed below reads as 0.
     */
    public static final int[] $SwitchMap$com$checkout$threeds$sessions$data$model$SessionNextActionsDTO;

    static {
        int[] mapping = new int[SessionNextActionsDTO.values().length];
        // Each entry has its own try, so a constant absent at run time skips only its own line.
        try {
            mapping[SessionNextActionsDTO.COLLECT_CHANNEL_DATA.ordinal()] = 1;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextActionsDTO.ISSUER_FINGERPRINT.ordinal()] = 2;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextActionsDTO.CHALLENGE_CARDHOLDER.ordinal()] = 3;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextActionsDTO.REDIRECT_CARDHOLDER.ordinal()] = 4;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextActionsDTO.AUTHENTICATE.ordinal()] = 5;
        } catch (NoSuchFieldError ignored) {}
        try {
            mapping[SessionNextActionsDTO.COMPLETE.ordinal()] = 6;
        } catch (NoSuchFieldError ignored) {}
        $SwitchMap$com$checkout$threeds$sessions$data$model$SessionNextActionsDTO = mapping;
    }
}
