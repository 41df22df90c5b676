/*
 * A no-argument function object whose every call returns the public message of the
 * invalid-session-id error code; the shared INSTANCE is built with arity 0, as Function0 expects.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionErrorCode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SessionIdErrorMessageProvider extends Lambda implements Function0 {
   public static final SessionIdErrorMessageProvider INSTANCE = new SessionIdErrorMessageProvider(0);

   @Override
   public final Object invoke() {
      return SessionErrorCode.E1000_Invalid_session_id.INSTANCE.getPublicMessage();
   }

   public SessionIdErrorMessageProvider(int arity) {
      super(arity);
   }
}
