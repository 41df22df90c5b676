/*
 * One shared InternalSdkError instance whose code string InternalError:4009 is passed to the base
 * constructor.
 */
package threeds.internal;

public final class GenericInternalError4009 extends InternalSdkError {
   public static final GenericInternalError4009 INSTANCE = new GenericInternalError4009("InternalError:4009");

   public GenericInternalError4009(String code) {
      super(code);
   }
}
