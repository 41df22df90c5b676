/*
 * One shared InternalSdkError instance whose code, InternalError:4047, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4047 extends InternalSdkError {
   public static final InternalSdkError4047 INSTANCE = new InternalSdkError4047("InternalError:4047");

   public InternalSdkError4047(String code) {
      super(code);
   }
}
