/*
 * An AcsResponseResult that holds one arbitrary value, fixed at construction.
 */
package threeds.internal;

public final class WrappedValue extends AcsResponseResult {
   public final Object value;

   public WrappedValue(Object value) {
      this.value = value;
   }
}
