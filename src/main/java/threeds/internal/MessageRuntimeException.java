/*
 * An unchecked exception that carries only a message, handed to RuntimeException.
 */
package threeds.internal;

public final class MessageRuntimeException extends RuntimeException {
   public MessageRuntimeException(String message) {
      super(message);
   }
}
