/*
 * Shared single instance of the internal SDK error with code "InternalError:4014".
 */
package threeds.internal;

public final class InternalError4014 extends InternalSdkError {
    public static final InternalError4014 INSTANCE = new InternalError4014("InternalError:4014");

    public InternalError4014(String code) {
        super(code);
    }
}
