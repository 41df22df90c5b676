/*
 * Gives the TLS stack one fixed alias, certificate chain and private key for client
 * authentication. The stored alias is chosen whatever key types or issuers are requested, and the
 * chain and key are returned only for that exact alias; the server-side and alias-listing methods
 * throw UnsupportedOperationException.
 */
package com.ixmeto.rtd.enabler;

import java.net.Socket;
import java.security.Principal;
import java.security.PrivateKey;
import java.security.cert.CertificateException;
import java.security.cert.X509Certificate;

import javax.net.ssl.X509KeyManager;

/**
 * X509KeyManager implementation to support an SSL Connection that is based on a single
 * private key and certificate chain.
 */
final class SingleAliasKeyManager implements X509KeyManager {

    private final String alias;
    private final X509Certificate[] chain;
    private final PrivateKey privateKey;

    /**
     * Stores the arguments as given with no check; a null alias makes the later lookups throw
     * NullPointerException.
     */
    public SingleAliasKeyManager(final String alias, final X509Certificate[] chain,
                                 final PrivateKey privateKey) throws CertificateException {
        this.alias = alias;
        this.chain = chain;
        this.privateKey = privateKey;
    }

    @Override
    public final String chooseClientAlias(final String[] keyType, final Principal[] issuers,
                                          final Socket socket) {
        return this.alias;
    }

    @Override
    public final String chooseServerAlias(final String keyType, final Principal[] issuers,
                                          final Socket socket) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final X509Certificate[] getCertificateChain(final String alias) {

        // Case-sensitive match; a null or different alias returns null, so the TLS stack finds no
        // chain for it.
        if (!this.alias.equals(alias)) {

            return null;
        } else {
            return this.chain;
        }
    }

    @Override
    public final String[] getClientAliases(final String keyType, final Principal[] issuers) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final PrivateKey getPrivateKey(final String alias) {

        if (!this.alias.equals(alias)) {

            return null;
        } else {
            return this.privateKey;
        }
    }

    @Override
    public final String[] getServerAliases(final String keyType, final Principal[] issuers) {
        throw new UnsupportedOperationException();
    }
}
