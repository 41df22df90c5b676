/*
 * Records one cached file: its key, the file wrapped as a FileBinaryResource, and a size and
 * modification time in which -1 means the value is not known yet.
 */
package app.filecache

import java.io.File
import com.facebook.binaryresource.FileBinaryResource

class CacheEntry(
    file: File,
    val key: String,
) {
    val file: FileBinaryResource = FileBinaryResource.create(file)
    var size: Long = -1
    var lastModifiedCache: Long = -1

    val lastModified: Long
        get() {
            // The timestamp is read from disk on the first access and then reused, which works
            // only while the file's actual time is not negative.
            if (lastModifiedCache < 0) {
                lastModifiedCache = file.file.lastModified()
            }
            return lastModifiedCache
        }
}
