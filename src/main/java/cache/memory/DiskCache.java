package cache.memory;

import app.bridge2.MultiTypeHolder;

import keys.CacheKey;

import java.io.File;

/**
 * A disk store keyed by CacheKey. getFile resolves the file for an entry.
 */
public interface DiskCache {
    void write(CacheKey key, MultiTypeHolder holder);

    File getFile(CacheKey key);
}
