package threeds.internal;

/**
 * Raised when the security warnings are still incomplete at device data collection.
 */
public final class SecurityWarningsIncomplete extends InternalSdkError {
   public static final SecurityWarningsIncomplete INSTANCE = new SecurityWarningsIncomplete("InternalError:4043");

   public SecurityWarningsIncomplete(String code) {
      super(code);
   }
}
