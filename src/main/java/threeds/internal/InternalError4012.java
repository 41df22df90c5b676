/*
 * Shared single instance of the internal SDK error with code "InternalError:4012".
 */
package threeds.internal;

public final class InternalError4012 extends InternalSdkError {
    public static final InternalError4012 INSTANCE = new InternalError4012("InternalError:4012");

    public InternalError4012(String code) {
        super(code);
    }
}
