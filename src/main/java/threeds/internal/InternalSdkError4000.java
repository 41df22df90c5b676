/*
 * One shared InternalSdkError instance whose code, InternalError:4000, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4000 extends InternalSdkError {
   public static final InternalSdkError4000 INSTANCE = new InternalSdkError4000("InternalError:4000");

   public InternalSdkError4000(String code) {
      super(code);
   }
}
