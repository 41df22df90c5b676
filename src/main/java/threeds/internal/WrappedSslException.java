/*
 * SSLException wrapping a cause; its message comes from the cause, as SSLException's cause-only
 * constructor sets it.
 */
package threeds.internal;

import javax.net.ssl.SSLException;

public final class WrappedSslException extends SSLException {
    public WrappedSslException(Throwable cause) {
        super(cause);
    }
}
