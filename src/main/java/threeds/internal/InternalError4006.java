/*
 * Shared single instance of the internal SDK error with code "InternalError:4006".
 */
package threeds.internal;

public final class InternalError4006 extends InternalSdkError {
    public static final InternalError4006 INSTANCE = new InternalError4006("InternalError:4006");

    public InternalError4006(String code) {
        super(code);
    }
}
