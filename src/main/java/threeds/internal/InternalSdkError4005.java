/*
 * One shared InternalSdkError instance whose code, InternalError:4005, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4005 extends InternalSdkError {
   public static final InternalSdkError4005 INSTANCE = new InternalSdkError4005("InternalError:4005");

   public InternalSdkError4005(String code) {
      super(code);
   }
}
