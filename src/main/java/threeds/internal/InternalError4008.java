/*
 * Shared single instance of the internal SDK error with code "InternalError:4008".
 */
package threeds.internal;

public final class InternalError4008 extends InternalSdkError {
    public static final InternalError4008 INSTANCE = new InternalError4008("InternalError:4008");

    public InternalError4008(String code) {
        super(code);
    }
}
