/*
 * SSLException subtype that carries another Throwable as its cause.
 */
package threeds.internal;

import javax.net.ssl.SSLException;

public final class TlsHandshakeException extends SSLException {
    public TlsHandshakeException(Throwable th) {
        super(th);
    }
}
