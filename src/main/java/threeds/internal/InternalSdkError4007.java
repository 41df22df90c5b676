/*
 * One shared InternalSdkError instance whose code, InternalError:4007, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4007 extends InternalSdkError {
   public static final InternalSdkError4007 INSTANCE = new InternalSdkError4007("InternalError:4007");

   public InternalSdkError4007(String code) {
      super(code);
   }
}
