/*
 * The shared result source for the no-challenge case: getRequest returns null and isChallenged
 * returns false.
 */
package threeds.internal;

import ra.Challenge;

public final class NoneState extends ChallengeResultSource {
   public static final NoneState INSTANCE = new NoneState();

   @Override
   public final Challenge getRequest() {
      return (Challenge)null;
   }

   @Override
   public final boolean isChallenged() {
      return false;
   }
}
