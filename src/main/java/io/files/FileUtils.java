/*
 * Static wrappers around java.nio.file.Files for setting a path's last-modified time and its POSIX
 * permissions.
 */
package io.files;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.attribute.FileTime;
import java.util.HashSet;

public abstract class FileUtils {
  public static void setLastModified(Path path, FileTime time) throws IOException {
    Files.setLastModifiedTime(path, time);
  }

  /**
   * Files throws UnsupportedOperationException on file systems without POSIX attributes.
   */
  public static void setPosixPermissions(Path path, HashSet permissions) throws IOException {
    Files.setPosixFilePermissions(path, permissions);
  }
}
