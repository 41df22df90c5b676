/*
 * No-argument function that returns the public message of the E3501 session API server error.
 * INSTANCE is the shared copy, and each invoke reads the message again.
 */
package threeds.internal;

import com.garvatro.threeds.sessions.domain.model.SessionErrorCode;

import kotlin.jvm.functions.Function0;

public final class ServerErrorMessageProvider extends kotlin.jvm.internal.Lambda implements Function0 {
    public static final ServerErrorMessageProvider INSTANCE = new ServerErrorMessageProvider(0);

    @Override
    public final Object invoke() {
        return SessionErrorCode.E3501_Session_API_Server_Error.INSTANCE.getPublicMessage();
    }

    public ServerErrorMessageProvider(int arity) {
        super(arity);
    }
}
