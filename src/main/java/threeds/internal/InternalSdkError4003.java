/*
 * One shared InternalSdkError instance whose code, InternalError:4003, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4003 extends InternalSdkError {
   public static final InternalSdkError4003 INSTANCE = new InternalSdkError4003("InternalError:4003");

   public InternalSdkError4003(String code) {
      super(code);
   }
}
