/*
 * Pairs the cancel and submit AppCompatButton instances in final fields so both can be passed
 * around as one value.
 */
package threeds.internal;

import androidx.appcompat.widget.AppCompatButton;

public final class ButtonPair {
    public final AppCompatButton cancelButton;
    public final AppCompatButton submitButton;

    public ButtonPair(AppCompatButton cancelButton, AppCompatButton submitButton) {
        this.cancelButton = cancelButton;
        this.submitButton = submitButton;
    }
}
