package app.filecache

import java.io.File
import resource.FileResource

class CacheEntry(
    file: File,
    val key: String,
) {
    val file: FileResource = FileResource(file)
    /**
     * -1 means the value has not been read yet. The first read is cached, including 0 for a file
     * that does not exist.
     */
    var size: Long = -1
    var lastModifiedCache: Long = -1

    val lastModified: Long
        get() {
            if (lastModifiedCache < 0) {
                lastModifiedCache = file.file.lastModified()
            }
            return lastModifiedCache
        }
}
