/*
 * Contract for a cipher exchange: it exposes its operation, output and error, reports a failure on
 * either, and takes a CipherListener callback.
 */
package app.crypto;

import app.cipher.CipherOperation;
import app.cipher.CipherResult;

public interface CipherSession {
    Throwable getError();

    CipherOperation getMode();

    CipherResult getOutput();

    void onError(CipherOperation cipherOperation, Throwable th);

    void onOutputError(CipherResult cipherResult, Throwable th);

    void setCallback(CipherListener cipherListener);
}
