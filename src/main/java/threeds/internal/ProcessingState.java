/*
 * An AuthenticationStatus for processing that carries an optional card scheme and an
 * initial-screen flag, with value-based equality, hashing and text form.
 */
package threeds.internal;

public final class ProcessingState extends AuthenticationStatus {
   public final CardScheme scheme;
   public final boolean initialProcessingScreen;

   public ProcessingState(CardScheme scheme, boolean initialProcessingScreen) {
      this.scheme = scheme;
      this.initialProcessingScreen = initialProcessingScreen;
   }

   public ProcessingState() {
      // With no arguments, the scheme is null and the initial-screen flag is false.
      this(null, false);
   }

   @Override
   public final String toString() {
      return new StringBuilder("Processing(scheme=").append(this.scheme).append(", initialProcessingScreen=").append(this.initialProcessingScreen).append(")").toString();
   }

   @Override
   public final int hashCode() {
      CardScheme scheme = this.scheme;
      // For example, a null scheme with the flag set to true hashes to 0 * 31 +
      // Boolean.hashCode(true) = 1231.
      return (scheme == null ? 0 : scheme.hashCode()) * 31 + Boolean.hashCode(this.initialProcessingScreen);
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof ProcessingState)) {
         return false;
      } else {
         ProcessingState state = (ProcessingState)other;
         // Schemes are compared by identity, which works for enum constants and treats two null
         // schemes as equal.
         if (this.scheme != state.scheme) {
            return false;
         } else {
            return this.initialProcessingScreen == state.initialProcessingScreen;
         }
      }
   }
}
