/*
 * A predicate over zip entries that keeps files and drops directories, with FILTER as a shared
 * instance.
 */
package app.net

import java.util.zip.ZipEntry

internal class NonDirectoryFilter : (ZipEntry) -> Boolean {
    override fun invoke(entry: ZipEntry): Boolean = !entry.isDirectory

    companion object {
        public val FILTER = NonDirectoryFilter()
    }
}
