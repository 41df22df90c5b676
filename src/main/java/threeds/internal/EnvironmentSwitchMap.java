/*
 * Maps each Environment ordinal to a case number for a switch: SANDBOX gives 1, PRODUCTION gives
 * 2, and a missing or other constant stays 0.
 */
package threeds.internal;

import com.garvatro.threeds.Environment;

public abstract class EnvironmentSwitchMap {
   public static final int[] $SwitchMap$com$checkout$threeds$Environment;

   static {
      int[] ordinals = new int[Environment.values().length];
      try {
         ordinals[Environment.SANDBOX.ordinal()] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         ordinals[Environment.PRODUCTION.ordinal()] = 2;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$com$checkout$threeds$Environment = ordinals;
   }
}
