/*
 * Builds a table indexed by AcsMessageType ordinal so a switch can branch on message type:
 * challenge request gives 1, challenge response 2, error 3, and any other or missing constant
 * stays 0.
 */
package threeds.internal;

import com.garvatro.threeds.data.acs.AcsMessageType;

public abstract class AcsMessageTypeMapping2 {
   public static final int[] $SwitchMap$com$checkout$threeds$data$acs$AcsMessageType;

   static {
      int[] ordinals = new int[AcsMessageType.values().length];
      try {
         ordinals[AcsMessageType.CHALLENGE_REQUEST.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AcsMessageType.CHALLENGE_RESPONSE.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[AcsMessageType.ERROR.ordinal()] = 3;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$checkout$threeds$data$acs$AcsMessageType = ordinals;
   }
}
