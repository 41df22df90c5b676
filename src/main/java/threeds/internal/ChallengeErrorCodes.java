/*
 * Three shared error reasons with the codes RE03, RE02 and RE04, created once in the static block;
 * each reason string is passed to ErrorReasonBase.
 */
package threeds.internal;

public final class ChallengeErrorCodes extends ErrorReasonBase {
   public static final ChallengeErrorCodes RE03_CODE;
   public static final ChallengeErrorCodes RE02_CODE;
   public static final ChallengeErrorCodes RE04_CODE;

   public ChallengeErrorCodes(String reason) {
      super(reason);
   }

   static {
      RE03_CODE = new ChallengeErrorCodes("RE03");
      RE02_CODE = new ChallengeErrorCodes("RE02");
      RE04_CODE = new ChallengeErrorCodes("RE04");
   }
}
