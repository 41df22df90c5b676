/*
 * An unchecked exception that only wraps another Throwable as its cause.
 */
package threeds.internal;

public final class WrappedRuntimeException2 extends RuntimeException {
   public WrappedRuntimeException2(Throwable cause) {
      super(cause);
   }
}
