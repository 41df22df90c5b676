/*
 * Contract for storing a holder under a key and finding its file.
 */
package cache.memory;

import app.bridge2.MultiTypeHolder;

import com.bumptech.glide.load.Key;

import java.io.File;

public interface DiskCache {
    void write(Key key, MultiTypeHolder holder);

    File getFile(Key key);
}
