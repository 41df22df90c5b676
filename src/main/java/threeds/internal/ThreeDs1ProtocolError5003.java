/*
 * One shared ApiError for ThreeDS1ProtocolError:5003, with a general message that the SDK found an
 * error in the 3D Secure process.
 */
package threeds.internal;

public final class ThreeDs1ProtocolError5003 extends ApiError {
   public static final ThreeDs1ProtocolError5003 INSTANCE = new ThreeDs1ProtocolError5003("ThreeDS1ProtocolError:5003", "The SDK identified an error in the 3D Secure process.");

   public ThreeDs1ProtocolError5003(String code, String message) {
      super(code, message);
   }
}
