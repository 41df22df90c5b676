/*
 * Shared single instance of the internal SDK error with code "InternalError:4002".
 */
package threeds.internal;

public final class InternalError4002 extends InternalSdkError {
    public static final InternalError4002 INSTANCE = new InternalError4002("InternalError:4002");

    public InternalError4002(String code) {
        super(code);
    }
}
