/*
 * Shared single instance of the internal SDK error with code "InternalError:4004".
 */
package threeds.internal;

public final class InternalError4004 extends InternalSdkError {
    public static final InternalError4004 INSTANCE = new InternalError4004("InternalError:4004");

    public InternalError4004(String code) {
        super(code);
    }
}
