/*
 * Shared single instance of the internal SDK error with code "InternalError:4046".
 */
package threeds.internal;

public final class InternalError4046 extends InternalSdkError {
    public static final InternalError4046 INSTANCE = new InternalError4046("InternalError:4046");

    public InternalError4046(String code) {
        super(code);
    }
}
