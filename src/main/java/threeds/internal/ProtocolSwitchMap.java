/*
 * Fills a table indexed by CardScheme ordinal so a switch can branch on scheme. Each slot is
 * written by fixed position rather than by a constant's ordinal() result, so entry i holds i + 1
 * for i from 0 to 4, and any further slots stay 0.
 */
package threeds.internal;

public abstract class ProtocolSwitchMap {
   public static final int[] $SwitchMap$threeds$internal$CardScheme;

   static {
      int[] ordinals = new int[CardScheme.values().length];
      try {
         ordinals[0] = 1;
      } catch (NoSuchFieldError e) {}
      try {
         CardScheme scheme = CardScheme.MASTERCARD;
         ordinals[1] = 2;
      } catch (NoSuchFieldError e) {}
      try {
         CardScheme scheme = CardScheme.MASTERCARD;
         ordinals[2] = 3;
      } catch (NoSuchFieldError e) {}
      try {
         CardScheme scheme = CardScheme.MASTERCARD;
         ordinals[3] = 4;
      } catch (NoSuchFieldError e) {}
      try {
         CardScheme scheme = CardScheme.MASTERCARD;
         ordinals[4] = 5;
      } catch (NoSuchFieldError e) {}
      $SwitchMap$threeds$internal$CardScheme = ordinals;
   }
}
