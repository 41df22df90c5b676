/*
 * One shared ApiError for ThreeDS1ProtocolError:5005, with the same general 3D Secure process
 * message as 5003 and 5007.
 */
package threeds.internal;

public final class ThreeDs1ProtocolError5005 extends ApiError {
   public static final ThreeDs1ProtocolError5005 INSTANCE = new ThreeDs1ProtocolError5005("ThreeDS1ProtocolError:5005", "The SDK identified an error in the 3D Secure process.");

   public ThreeDs1ProtocolError5005(String code, String message) {
      super(code, message);
   }
}
