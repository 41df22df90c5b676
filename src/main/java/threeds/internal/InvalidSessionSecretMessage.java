/*
 * A shared, stateless no-argument function that returns the public message of
 * SessionErrorCode.E1001_Invalid_session_secret each time it is invoked.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionErrorCode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class InvalidSessionSecretMessage extends Lambda implements Function0 {
   public static final InvalidSessionSecretMessage INSTANCE = new InvalidSessionSecretMessage(0);

   @Override
   public final Object invoke() {
      return SessionErrorCode.E1001_Invalid_session_secret.INSTANCE.getPublicMessage();
   }

   public InvalidSessionSecretMessage(int arity) {
      super(arity);
   }
}
