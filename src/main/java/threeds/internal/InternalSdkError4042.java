/*
 * One shared InternalSdkError instance whose code, InternalError:4042, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4042 extends InternalSdkError {
   public static final InternalSdkError4042 INSTANCE = new InternalSdkError4042("InternalError:4042");

   public InternalSdkError4042(String code) {
      super(code);
   }
}
