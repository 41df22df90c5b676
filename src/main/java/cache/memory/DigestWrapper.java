/*
 * Pairs a MessageDigest with its own new DigestBuffer and exposes that buffer through the
 * Digestible interface, so callers can reach both.
 */
package cache.memory;

import hashing.DigestBuffer;
import hashing.Digestible;

import java.security.MessageDigest;

public final class DigestWrapper implements Digestible {
    public final MessageDigest digest;

    public final DigestBuffer buffer;

    public DigestWrapper(MessageDigest digest) {
        this.digest = digest;
        this.buffer = new DigestBuffer();
    }

    @Override
    public DigestBuffer getBuffer() {
        return buffer;
    }
}
