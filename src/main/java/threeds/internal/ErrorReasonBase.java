/*
 * Base for setting values that carry a reason string fixed at construction.
 */
package threeds.internal;

public abstract class ErrorReasonBase extends SettingValue {
    public final String reason;

    public ErrorReasonBase(String str) {
        this.reason = str;
    }
}
