/*
 * A no-argument function that calls owner.getChallengeAddInfo() on every invocation, so each call
 * reads the owner's current value.
 */
package threeds.internal;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class DelegatingSupplier extends Lambda implements Function0 {
   public final ChallengeResponseMessage owner;

   public DelegatingSupplier(ChallengeResponseMessage owner) {
      super(0);
      this.owner = owner;
   }

   @Override
   public final Object invoke() {
      return this.owner.getChallengeAddInfo();
   }
}
