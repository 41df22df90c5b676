/*
 * Shared InternalSdkError instance built from the code InternalError:4033 alone.
 */
package threeds.internal;

public final class UnknownInternalError extends InternalSdkError {
    public static final UnknownInternalError instance = new UnknownInternalError(
            "InternalError:4033");

    public UnknownInternalError(String code) {
        super(code);
    }
}
