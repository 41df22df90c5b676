/*
 * Shared single instance of the internal SDK error with code "InternalError:4041".
 */
package threeds.internal;

public final class InternalError4041 extends InternalSdkError {
    public static final InternalError4041 INSTANCE = new InternalError4041("InternalError:4041");

    public InternalError4041(String code) {
        super(code);
    }
}
