/*
 * One shared InternalSdkError instance whose code, InternalError:4032, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4032 extends InternalSdkError {
   public static final InternalSdkError4032 INSTANCE = new InternalSdkError4032("InternalError:4032");

   public InternalSdkError4032(String code) {
      super(code);
   }
}
