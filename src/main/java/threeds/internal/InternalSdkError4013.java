/*
 * One shared InternalSdkError instance whose code, InternalError:4013, is passed to the base
 * constructor.
 */
package threeds.internal;

public final class InternalSdkError4013 extends InternalSdkError {
   public static final InternalSdkError4013 INSTANCE = new InternalSdkError4013("InternalError:4013");

   public InternalSdkError4013(String code) {
      super(code);
   }
}
