/*
 * One shared InternalSdkError instance whose code, InternalError:4011, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4011 extends InternalSdkError {
   public static final InternalSdkError4011 INSTANCE = new InternalSdkError4011("InternalError:4011");

   public InternalSdkError4011(String code) {
      super(code);
   }
}
